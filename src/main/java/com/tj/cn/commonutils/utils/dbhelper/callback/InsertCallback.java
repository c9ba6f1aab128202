/*
 * Supplies the column values of one row per position, for a single insert.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * Gives the values of the row to insert at each position.
 */
public interface InsertCallback {
    ContentValues insertReal(int position);
}
