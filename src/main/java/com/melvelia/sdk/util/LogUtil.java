/*
 * Routes log messages to Android logcat, to a ring of files, or to both, according to a shared
 * static LogConfig. Each level method (v, d, i, w, e, wtf) builds the text and can prefix the
 * caller's file and line. Under the class lock, it then picks destinations from the config's log
 * type; with no config, output goes only to logcat. File output goes through logToFile, which adds
 * a timestamp and cycles through fileNum files chosen by currentIndex, truncating the next one
 * when the current file grows past fileSize. Native code reaches the same paths through
 * printfJniLog, keyed by LogLevel codes.
 */
package com.melvelia.sdk.util;

import android.util.Log;

import com.melvelia.sdk.configs.LogConfig;
import com.melvelia.sdk.types.LogLevel;
import com.melvelia.sdk.types.LogType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    /**
     * Default tag for the overloads that take no tag, for the stack printers and for the
     * native-log dispatcher.
     */
    public static final String TAG = "qxwz-sdk";
    private static final String LOG_EXT = ".log";
    private static final String FILE_NAME_PREFIX = "qx_core_";
    /**
     * Lets v, d, i and w reach logcat when no config is set; e and wtf do not check it.
     */
    private static boolean isDebug = false;
    /**
     * When non-null, it enables every level and selects the destinations; it is replaced only
     * under the LogUtil.class lock.
     */
    private static LogConfig mLogConfig = null;
    /**
     * Index of the log file now being written, kept in [0, fileNum). setLogConfig resets it only
     * when it is past the new file count; clearLogConfig always does.
     */
    private static int currentIndex = 0;

    public static void setDebugable(boolean debug) {
        // Once debug output is on, this method cannot turn it off, because passing false keeps the
        // current value.
        LogUtil.isDebug = debug || LogUtil.isDebug;
    }

    /**
     * Keeps currentIndex while it is still below the new file count, so logging continues in the
     * same file. For example, index 4 with a new fileNum of 3 restarts at 0. A null config drops
     * config routing and leaves the index alone.
     */
    public static void setLogConfig(LogConfig logConfig) {
        synchronized (LogUtil.class) {
            mLogConfig = logConfig;
            if (logConfig != null && currentIndex >= logConfig.getFileNum()) {
                currentIndex = 0;
            }
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String msg, boolean isShowLineNum) {
        v(TAG, msg, isShowLineNum);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    /**
     * Verbose output is dropped unless a config is set or debug is on. The outer check runs
     * without the lock; the inner one then chooses between config routing and plain logcat when
     * only debug let the call through.
     */
    public static void v(String tag, String msg, boolean isShowLineNum) {
        if (mLogConfig != null || isDebug()) {
            StringBuilder buf = new StringBuilder();

            if (isShowLineNum) {
                buf.append(printLineNum());
            }

            buf.append(msg).append("\n");
            synchronized (LogUtil.class) {
                if (mLogConfig != null) {
                    // A log type above CONSOLE means FILE (2) or ALL (3); type 0 reaches neither
                    // branch, so nothing is written.
                    if (mLogConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()) {
                        LogUtil.logToFile(tag, LogLevel.QXWZ_SDK_LOG_LEVEL_VERBOSE.getValue(), buf.toString());
                    }
                    if (mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()
                            || mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue()) {
                        Log.v(tag, buf.toString());
                    }
                } else {
                    Log.v(tag, buf.toString());
                }
            }
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String msg, boolean isShowLineNum) {
        d(TAG, msg, isShowLineNum);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    /**
     * Routing is the same as in v, and file lines carry level code 5.
     */
    public static void d(String tag, String msg, boolean isShowLineNum) {
        if (mLogConfig != null || isDebug()) {
            StringBuilder buf = new StringBuilder();

            if (isShowLineNum) {
                buf.append(printLineNum());
            }

            buf.append(msg).append("\n");
            synchronized (LogUtil.class) {
                if (mLogConfig != null) {
                    if (mLogConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()) {
                        LogUtil.logToFile(tag, LogLevel.QXWZ_SDK_LOG_LEVEL_DEBUG.getValue(), buf.toString());
                    }
                    if (mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()
                            || mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue()) {
                        Log.d(tag, buf.toString());
                    }
                } else {
                    Log.d(tag, buf.toString());
                }
            }
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String msg, boolean isShowLineNum) {
        i(TAG, msg, isShowLineNum);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    /**
     * Routing is the same as in v, and file lines carry level code 4.
     */
    public static void i(String tag, String msg, boolean isShowLineNum) {
        if (mLogConfig != null || isDebug()) {
            StringBuilder buf = new StringBuilder();

            if (isShowLineNum) {
                buf.append(printLineNum());
            }

            buf.append(msg).append("\n");
            synchronized (LogUtil.class) {
                if (mLogConfig != null) {
                    if (mLogConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()) {
                        LogUtil.logToFile(tag, LogLevel.QXWZ_SDK_LOG_LEVEL_INFO.getValue(), buf.toString());
                    }
                    if (mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()
                            || mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue()) {
                        Log.i(tag, buf.toString());
                    }
                } else {
                    Log.i(tag, buf.toString());
                }
            }
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String msg, boolean isShowLineNum) {
        w(TAG, msg, isShowLineNum);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    /**
     * Routing is the same as in v, and file lines carry level code 3.
     */
    public static void w(String tag, String msg, boolean isShowLineNum) {
        if (mLogConfig != null || isDebug()) {
            StringBuilder buf = new StringBuilder();

            if (isShowLineNum) {
                buf.append(printLineNum());
            }

            buf.append(msg).append("\n");
            synchronized (LogUtil.class) {
                if (mLogConfig != null) {
                    if (mLogConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()) {
                        LogUtil.logToFile(tag, LogLevel.QXWZ_SDK_LOG_LEVEL_WARNING.getValue(), buf.toString());
                    }
                    if (mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()
                            || mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue()) {
                        Log.w(tag, buf.toString());
                    }
                } else {
                    Log.w(tag, buf.toString());
                }
            }
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String msg, boolean isShowLineNum) {
        e(TAG, msg, isShowLineNum);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    /**
     * Unlike v through w, error output ignores the config and debug gates, so with no config it
     * always reaches logcat. File lines carry code 2.
     */
    public static void e(String tag, String msg, boolean isShowLineNum) {
        StringBuilder buf = new StringBuilder();
        if (isShowLineNum) {
            buf.append(printLineNum());
        }

        buf.append(msg).append("\n");
        synchronized (LogUtil.class) {
            if (mLogConfig != null) {
                if (mLogConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()) {
                    LogUtil.logToFile(tag, LogLevel.QXWZ_SDK_LOG_LEVEL_ERROR.getValue(), buf.toString());
                }
                if (mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()
                        || mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue()) {
                    Log.e(tag, buf.toString());
                }
            } else {
                Log.e(tag, buf.toString());
            }
        }
    }

    public static void wtf(String msg) {
        wtf(TAG, msg);
    }

    public static void wtf(String msg, boolean isShowLineNum) {
        wtf(TAG, msg, isShowLineNum);
    }

    public static void wtf(String tag, String msg) {
        wtf(tag, msg, false);
    }

    /**
     * Like e, this is not gated; file lines carry code 1.
     */
    public static void wtf(String tag, String msg, boolean isShowLineNum) {
        StringBuilder buf = new StringBuilder();
        if (isShowLineNum) {
            buf.append(printLineNum());
        }

        buf.append(msg).append("\n");
        synchronized (LogUtil.class) {
            if (mLogConfig != null) {
                if (mLogConfig.getLogType() > LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()) {
                    LogUtil.logToFile(tag, LogLevel.QXWZ_SDK_LOG_LEVEL_FATAL.getValue(), buf.toString());
                }
                if (mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_CONSOLE.getValue()
                        || mLogConfig.getLogType() == LogType.QXWZ_SDK_LOG_TYPE_ALL.getValue()) {
                    Log.wtf(tag, buf.toString());
                }
            } else {
                Log.wtf(tag, buf.toString());
            }
        }
    }

    // Returns "[File.java:line]" of the first stack frame outside this class.
    private static String printLineNum() {
        StringBuilder buf = new StringBuilder();
        // The trace comes from a fresh exception, so the first frames belong to this class. Frames
        // whose file name contains "LogUtil" are skipped so that the first outside caller is
        // reported; if every frame matches, the result is empty.
        StackTraceElement[] elements = (new Exception()).getStackTrace();
        int count = elements.length;

        for (int index = 0; index < count; ++index) {
            StackTraceElement element = elements[index];
            if (!element.getFileName().contains(LogUtil.class.getSimpleName())) {
                buf.append("[").append(element.getFileName()).append(":").append(element.getLineNumber()).append("]");
                break;
            }
        }

        return buf.toString();
    }

    public static void printExcepitonCallstacks(Exception e) {
        // Ignores the config and debug gates, writing to logcat at warning level and never to the
        // log files.
        Log.w(TAG, Log.getStackTraceString(e));
    }

    public static void printCallStacks() {
        // The new Throwable's trace starts here, so the output shows the current call path.
        Log.w(TAG, Log.getStackTraceString(new Throwable()));
    }

    public static void printCallStacks(String tag) {
        Log.w(tag, Log.getStackTraceString(new Throwable()));
    }

    private static boolean isDebug() {
        return isDebug;
    }

    /**
     * Maps native level codes onto the Java methods with LogLevel numbering: 2 error, 3 warning, 4
     * info, 5 debug and 6 verbose. Code 1, code 0 and any other value are dropped without output.
     * Every message uses the default TAG.
     */
    public static void printfJniLog(int type, String log) {
        if (log != null) {
            switch (type) {
                case 2:
                    e(log);
                    return;
                case 3:
                    w(log);
                    return;
                case 4:
                    i(log);
                    return;
                case 5:
                    d(log);
                    return;
                case 6:
                    v(log);
                    return;
                default:
                    return;
            }
        } else {
            Log.e(TAG, "jni log is null, please check!");
        }
    }

    /**
     * Writes nothing without a config and a path. If fileNum is 0 or less, every call stops at the
     * index check, because currentIndex is never negative.
     */
    public static void logToFile(String tag, int type, String log) {
        if (mLogConfig != null && mLogConfig.getLogPath() != null) {
            if (currentIndex < 0 || currentIndex >= mLogConfig.getFileNum()) {
                Log.e(TAG, "Invalid log file index");
                return;
            }

            String message = formatMessage(tag, type, log);
            // Runs on every call, so a deleted log directory is recreated.
            FileUtil.createDir(mLogConfig.getLogPath());
            // Files are named qx_core_0.log up to qx_core_(fileNum-1).log.
            String filePath = mLogConfig.getLogPath() + "/" + FILE_NAME_PREFIX + currentIndex + LOG_EXT;
            File logFile = new File(filePath);

            try {
                // Rotate to the next file (overwriting it) once the current one exceeds the size limit
                if (logFile.exists() && logFile.length() > mLogConfig.getFileSize()) {
                    // The size check runs before writing, so the message that pushes a file over
                    // the limit still goes into it. With fileNum 3, an oversized qx_core_2.log
                    // moves writing back to index 0.
                    if (currentIndex + 1 == mLogConfig.getFileNum()) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }

                    filePath = mLogConfig.getLogPath() + "/" + FILE_NAME_PREFIX + currentIndex + LOG_EXT;
                    File nextLogFile = new File(filePath);
                    // Opening with append false truncates the next file, discarding what it held
                    // from the previous cycle.
                    try (FileWriter writer = new FileWriter(nextLogFile, false)) {
                        writer.write(message + "\n");
                    }
                } else {
                    try (FileWriter writer = new FileWriter(logFile, true)) {
                        writer.write(message + "\n");
                    }
                }
            } catch (IOException e) {
                // An IOException is reported to logcat and not rethrown; if it happens after
                // rotation, the index has already moved on.
                Log.e(TAG, "Error writing to log file: " + e.getMessage());
            }
        }
    }

    public static String getCurrentTime() {
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        // A new formatter is built on each call, using the default locale and time zone, with
        // second precision.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(date);
    }

    public static String formatMessage(String tag, int type, String log) {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        // The line holds the time, process id, thread id, tag, the numeric level in brackets and
        // then the message; for example, info appears as "[4]".
        return getCurrentTime() + " " + pid + " " + tid + " " + tag + " [" + type + "] " + log;
    }

    /**
     * Also resets the index, so the next config starts at file 0 whatever its file count.
     */
    public static void clearLogConfig() {
        synchronized (LogUtil.class) {
            currentIndex = 0;
            mLogConfig = null;
        }
    }
}
