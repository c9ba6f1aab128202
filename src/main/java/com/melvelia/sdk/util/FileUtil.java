/*
 * Static helpers that write a byte array to a file after creating its directory, read a whole file
 * into memory, and create a directory tree.
 */
package com.melvelia.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * The stream opens without append, so any existing content is replaced. The method returns
     * whether the file exists after the write, and I/O failures propagate as exceptions.
     */
    public static boolean createFile(String filePathPrefix, String fileName, byte[] binary) throws Exception {
        createDir(filePathPrefix);
        String filePath = filePathPrefix + File.separator + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(binary);
            outputStream.flush();
        } finally {
            // Runs even when write throws, so the file handle is released on failure.
            if (null != outputStream)
                outputStream.close();
        }
        return file.exists();
    }

    public static byte[] readBinary(String fileName) throws Exception {
        File file = new File(fileName);
        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer = null;
        try {
            int length = inputStream.available();
            buffer = new byte[inputStream.available()];
            int bytesRead = inputStream.read(buffer);
            // If read returns fewer bytes than available() reported, the method returns null
            // instead of a truncated buffer. For an empty file both values are 0, so an empty
            // array comes back.
            if (bytesRead != length) {
                return null;
            }
        } finally {
            inputStream.close();
        }
        return buffer;
    }

    public static boolean createDir(String dirPath) {
        File file = new File(dirPath);
        // Returns true for any existing path, even a regular file; otherwise it returns the result
        // of mkdirs.
        return file.exists() ? true : file.mkdirs();
    }
}
