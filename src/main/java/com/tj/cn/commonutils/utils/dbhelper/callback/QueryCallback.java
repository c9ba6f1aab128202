/*
 * Final entry points count the delivered rows and forward to the subclass hooks, so subclasses
 * cannot skip the counting.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.Cursor;

/**
 * Receives the rows of a query: query(cursor) once per row with the cursor on that row, or
 * queryEmpty(info) once when there is no row or the query failed.
 */
public abstract class QueryCallback {
    private int count;

    public final void query(Cursor cursor) {
        // The row is counted before the hook runs, so count() inside queryReal already includes
        // the current row; queryEmpty never changes the count.
        count++;
        queryReal(cursor);
    }

    public final void queryEmpty(String info) {
        queryEmptyReal(info);
    }

    /**
     * @return the rows delivered so far
     */
    public int count() {
        return count;
    }

    /**
     * Reads the current row; must not move the cursor.
     */
    protected abstract void queryReal(Cursor cursor);

    protected abstract void queryEmptyReal(String info);
}
