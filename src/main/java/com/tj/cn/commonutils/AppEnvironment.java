/*
 * Finds a log folder once and caches it, trying three places in turn. The first is Compaction/Log
 * on external storage. The second is a Log folder under the app's external files directory, or its
 * internal one. The last is Compaction/Log under the Java temp directory. getLogDir is
 * synchronized, so concurrent first calls build the path only once.
 */
package com.tj.cn.commonutils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tj.cn.commonutils.utils.BaseContext;

import java.io.File;

/**
 * Folders of the app on the device.
 */
public class AppEnvironment {
    private static final String TAG = "AppEnvironment";
    private static final String APP_FOLDER = "Compaction";
    private static String logDir;

    private AppEnvironment() {
    }

    /**
     * @return the existing log root, ending with a separator; built once
     */
    public static synchronized String getLogDir() {
        if (logDir == null) {
            logDir = buildLogDir();
        }
        return logDir;
    }

    private static String buildLogDir() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/Log");
            // isDirectory comes first because mkdirs returns false for a folder that already
            // exists.
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir.getAbsolutePath() + File.separator;
            }
            Context context = BaseContext.getAppContext();
            if (context != null) {
                File root = context.getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is not available, so
                // internal storage is used instead.
                if (root == null) {
                    root = context.getFilesDir();
                }
                dir = new File(root, "Log");
                dir.mkdirs();
                return dir.getAbsolutePath() + File.separator;
            }
        } catch (Throwable e) {
            Log.e(TAG, "log dir: " + e);
        }
        // Reached when the first two steps fail or throw, or when no context is found.
        File dir = new File(System.getProperty("java.io.tmpdir"), APP_FOLDER + "/Log");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
