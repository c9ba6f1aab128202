/*
 * Keeps one shared instance whose synchronized CollectInfo appends one line per call, so two
 * callers' lines never interleave within a file.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends lines to text files named by the caller in the "RawData" folder of the log folder.
 * Never throws.
 */
public class GetRawData {
    private static final String TAG = "GetRawData";
    private static final GetRawData INSTANCE = new GetRawData();

    private GetRawData() {
    }

    public static GetRawData getIntance() {
        return INSTANCE;
    }

    public synchronized void CollectInfo(String name, String msg) {
        try {
            File dir = new File(AppEnvironment.getLogDir(), "RawData");
            // The result of mkdirs is ignored; if the folder is still missing, the open below
            // fails and the error is logged.
            dir.mkdirs();
            // The file is opened in append mode and closed after each line, so written lines stay
            // on disk even if the app stops, but every call pays for an open.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name), true),
                    StandardCharsets.UTF_8)) {
                writer.write(msg + "\n");
            }
        } catch (Throwable e) {
            Log.e(TAG, name + ": " + e);
        }
    }
}
