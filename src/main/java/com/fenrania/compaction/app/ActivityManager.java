/*
 * Keeps one static stack of the screens that register themselves in onCreate. endActivity drops
 * one screen and finishes it. AppExit closes the CAN bus, finishes every screen not already
 * finishing, empties the stack and then kills the process, so nothing runs after the bus is
 * closed.
 */
package com.fenrania.compaction.app;

import android.app.Activity;
import android.content.Context;

import com.tj.cn.baseframework.bus.base.CanBus;

import java.util.Stack;

/**
 * 界面栈: 返回时结束界面, 退出时关闭总线并结束进程
 */
public class ActivityManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void pushStack(Activity activity) {
        activityStack.add(activity);
    }

    public void endActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void AppExit(Context context) {
        CanBus.Instance().close();
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
