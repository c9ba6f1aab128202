/*
 * Fills the prepared insert for each position and returns the statement to execute.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.sqlite.SQLiteStatement;

/**
 * Binds the row at each position (1-based, in the order of the columns) to the prepared insert.
 */
public interface InsertAllCallback {
    SQLiteStatement insertAllReal(SQLiteStatement statement, int position);
}
