/*
 * Lets the administrator password dialog report a chosen item by index and whether the entered
 * password was accepted.
 */
package com.tj.cn.commonutils.callback;

/**
 * Answers of the administrator password dialog.
 */
public interface AdministratorCallBack {
    void onItemClick(int which);

    /**
     * @param result true when the password was accepted
     */
    void onResultCallback(boolean result);
}
