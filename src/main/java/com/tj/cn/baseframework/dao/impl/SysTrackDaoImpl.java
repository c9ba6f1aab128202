/*
 * Routes SysTrack reads and writes through the TaskDao interface to one system database component,
 * looked up from the CanBus database registry and kept in a static field. Insert and delete
 * forward the caller's parameters plus the fixed arguments 0 and 1. Query passes the caller's
 * callback straight through. queryCount runs a query with a callback whose row handlers do nothing
 * and returns only the count that callback collects.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.SysDbComponent;
import com.tj.cn.baseframework.dao.TaskDao;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

public class SysTrackDaoImpl implements TaskDao {

    public static final String TABLE = "SysTrack";

    /**
     * Shared by every instance: the first constructor resolves "DB_SYS", which holds the SysTrack
     * table, and later instances reuse it.
     */
    private static SysDbComponent db;

    public SysTrackDaoImpl() {
        if (db == null) {
            db = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
        }
    }

    @Override
    public void insert(SqlParam sqlParam, Strategy strategy, InsertCallback callback) {
        db.insert(sqlParam, 0, 1, strategy, callback);
    }

    @Override
    public void delete(SqlParam sqlParam, DeleteCallback callback) {
        db.delete(sqlParam, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam sqlParam, QueryCallback callback) {
        return db.query(sqlParam, callback);
    }

    @Override
    public int queryCount(SqlParam sqlParam) {
        // Both handlers are left empty because only callback.count() is read afterwards; the
        // boolean that db.query returns is ignored, so an empty result and a failed query both
        // come back as whatever count the callback holds.
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
            }

            @Override
            protected void queryEmptyReal(String error) {
            }
        };
        db.query(sqlParam, callback);
        return callback.count();
    }
}
