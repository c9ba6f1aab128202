/*
 * Lets a tip dialog report a confirm click, carrying an object, or a cancel.
 */
package com.tj.cn.commonutils.callback;

/**
 * Confirm and cancel buttons of a tip dialog.
 */
public interface DialogCallBack {
    void click(Object object);

    void cancel();
}
