/*
 * Collects fully qualified class names from three places: class-loader directories (walked
 * recursively), jar entries under the package path, and, only when both give nothing, the app's
 * dex file. Each name is then loaded without running its static initializer, and only classes with
 * the annotation are kept. Failures are logged and skipped, so the result can be partial or empty
 * but the method never throws.
 */
package com.tj.cn.baseframework.bus.base;

import android.content.Context;
import android.util.Log;

import com.tj.cn.commonutils.utils.BaseContext;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and its sub-packages that carry an annotation: from the class
 * loader's directories and jars, else the app's dex file on a device.
 */
public class Scanner {
    private static final String TAG = "Scanner";

    /**
     * Returns an empty set, never null, when nothing matches or every source fails.
     */
    public Set<Class<?>> getAnnotationClasses(String packageName, Class<? extends Annotation> annotation) {
        ClassLoader loader = Scanner.class.getClassLoader();
        String path = packageName.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            // One package path can be on several roots, for example a classes directory and a jar,
            // and each root is scanned.
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // The URL path is decoded so that escaped characters such as %20 become real
                // spaces before File opens it.
                if ("file".equals(url.getProtocol())) {
                    File dir = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
                    walk(dir, packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    // Turns off caching so that closing the JarFile in readJar does not close a
                    // shared cached instance.
                    connection.setUseCaches(false);
                    readJar(connection.getJarFile(), path, names);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "resources: " + e);
        }
        // Runs only when no name was found, which is typical on a device, where the class loader
        // offers no directories or jars.
        if (names.isEmpty()) {
            readDex(packageName, names);
        }
        Set<Class<?>> classes = new HashSet<>();
        for (String name : names) {
            // Nested and anonymous classes are skipped, so an annotated inner class is never
            // found.
            if (name.contains("$")) {
                continue;
            }
            try {
                // Passing false loads the class without initializing it, so scanning runs no
                // static initializers.
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(annotation)) {
                    classes.add(clazz);
                }
            } catch (Throwable e) {
                Log.e(TAG, name + ": " + e);
            }
        }
        return classes;
    }

    private void walk(File dir, String packageName, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // The package name grows by one segment per directory level, so sub-packages are
                // included.
                walk(file, packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                // Removes the six characters of ".class"; "BusNode.class" becomes
                // "...bus.base.BusNode".
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }

    private void readJar(JarFile jar, String path, List<String> names) throws Exception {
        try (JarFile file = jar) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The trailing "/" keeps a prefix package from matching a sibling: "a/b" does not
                // match entries under "a/bc".
                if (name.startsWith(path + "/") && name.endsWith(".class")) {
                    // "com/x/A.class" becomes "com.x.A".
                    names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                }
            }
        }
    }

    private void readDex(String packageName, List<String> names) {
        Context context = BaseContext.getAppContext();
        // Without an app context there is no dex to read, and the scan ends with no names.
        if (context == null) {
            return;
        }
        try {
            @SuppressWarnings("deprecation")
            dalvik.system.DexFile dex = new dalvik.system.DexFile(context.getPackageCodePath());
            Enumeration<String> entries = dex.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                // The "." after the package name has the same purpose as the "/" used for jars,
                // and sub-packages still match.
                if (name.startsWith(packageName + ".")) {
                    names.add(name);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "dex: " + e);
        }
    }
}
