/*
 * Keeps one process-wide Context. init stores the application context, and getAppContext returns
 * it. Without init, getAppContext falls back to reflection on ActivityThread.currentApplication.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.util.Log;

/**
 * The application context, set by the Application at start; without it the current application
 * is looked up once.
 */
public class BaseContext {
    private static final String TAG = "BaseContext";
    private static volatile Context appContext;

    private BaseContext() {
    }

    public static void init(Context context) {
        // The application context is preferred so that an Activity passed in is not held for the
        // life of the process.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        // When the lookup fails, null is returned and the lookup is tried again on the next call
        // while the field stays null.
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (Throwable e) {
                Log.e(TAG, "no application: " + e);
            }
        }
        return appContext;
    }
}
