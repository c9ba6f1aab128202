/*
 * Sets up process-wide state in onCreate: the application context, the activity most recently
 * created or resumed, and a default handler that turns any uncaught exception into a restart at
 * SplashScreenActivity. Dialogs and updateNightMode read those static fields. They work only after
 * onCreate has run and, for the activity, while a screen is alive.
 */
package com.fenrania.compaction.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.fenrania.compaction.ui.activity.SplashScreenActivity;
import com.tj.cn.commonutils.utils.BaseContext;

/**
 * 应用: 保存当前界面, 日夜模式, 异常时重启到启动页
 */
public class BaseApp extends Application {

    private static final String TAG = "BaseApp";
    private static BaseApp instance;
    public static Context mContext;
    /**
     * Latest created or resumed screen, or null when none is alive. The dialogs use it as their
     * window context.
     */
    public static Activity activity;
    private boolean isSignal;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        BaseContext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Only the tracked screen clears the field. Destroying an older screen that was
                // already replaced leaves the newer one in place.
                if (activity == a) {
                    activity = null;
                }
            }
        });
        // 切换日夜模式时界面故意抛出异常: 重启到启动页
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "重启系统:" + e, e);
                Intent intent = new Intent(mContext, SplashScreenActivity.class);
                // NEW_TASK is needed because the start comes from the application context;
                // CLEAR_TASK drops the screens that were showing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
                // The intent carries no RESTART extra, so the splash screen opens the bus again in
                // the new process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Rewrites only the night bits of uiMode, keeping every other bit, on both the application
     * resources and the current screen's resources. E.g. uiMode 0x11 (normal type, night no) with
     * isNight true: 0x11 & ~0x30 = 0x01, then | 0x20 = 0x21.
     */
    public static void updateNightMode(boolean isNight) {
        int night = isNight ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        Resources[] all = {mContext.getResources(), activity == null ? null : activity.getResources()};
        for (Resources res : all) {
            if (res != null) {
                Configuration config = new Configuration(res.getConfiguration());
                config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
    }

    public void setSignal(boolean isSignal) {
        this.isSignal = isSignal;
    }
}
