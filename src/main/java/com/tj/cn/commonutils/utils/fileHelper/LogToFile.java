/*
 * Mirrors debug and error messages to logcat and to a daily file. Both entry points share one
 * synchronized writer, so lines from different threads never mix within the file. The file name
 * and the time stamp come from the same instant, so a line written just after midnight goes to the
 * new day's file.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat plus one line per message in the day's file "yyyy-MM-dd.log" of the log folder. Uses the
 * system clock, not NTP, since NTP logs through here. Never throws.
 */
public class LogToFile {
    private static final String TAG = "LogToFile";

    private LogToFile() {
    }

    public static void d(String tag, String msg) {
        // Prefixing "" turns a null tag or message into "null" for logcat.
        Log.d("" + tag, "" + msg);
        write('D', tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("" + tag, "" + msg);
        write('E', tag, msg);
    }

    private static synchronized void write(char level, String tag, String msg) {
        try {
            Date now = new Date(System.currentTimeMillis());
            // The log folder path is joined by plain concatenation, so it must end with a
            // separator.
            String file = AppEnvironment.getLogDir() + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log";
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            }
        } catch (Throwable e) {
            Log.e(TAG, "write: " + e);
        }
    }
}
