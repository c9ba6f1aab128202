/*
 * Shows a short toast with the application context from BaseContext. It posts the toast to the
 * main looper, so any thread may call it; null text, empty text or a missing context only goes to
 * logcat.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Short messages to the user; callable from any thread.
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";

    private ToastUtil() {
    }

    public static void showMsg(final String msg) {
        final Context context = BaseContext.getAppContext();
        // A toast needs both a context and text, so these cases end in an info line in logcat.
        if (msg == null || msg.isEmpty() || context == null) {
            Log.i(TAG, "" + msg);
            return;
        }
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Errors inside the posted runnable happen later on the main thread, out of
                    // reach of the outer catch, so they are caught here.
                    try {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } catch (Throwable e) {
                        Log.e(TAG, msg + ": " + e);
                    }
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, msg + ": " + e);
        }
    }
}
