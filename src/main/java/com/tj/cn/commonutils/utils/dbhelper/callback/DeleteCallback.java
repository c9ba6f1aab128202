package com.tj.cn.commonutils.utils.dbhelper.callback;

/**
 * Handed along with a delete; no caller needs anything back.
 */
public interface DeleteCallback {
}
