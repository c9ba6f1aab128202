/*
 * Reads, deletes and bulk-inserts road cross-sections in DB_BASE, looking the database up on every
 * call. The three methods treat a closed database differently: queryAll returns an empty list,
 * delete does nothing and never calls its callback, and insertAll throws.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.RoadModelDao;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Road rows in DB_BASE.
 */
public class RoadModelDaoImpl implements RoadModelDao {

    private static DbComponent db() {
        return DbNode.getDb("DB_BASE");
    }

    @Override
    public List<RoadModel> queryAll(SqlParam sqlParam) {
        DbComponent db = db();
        return db == null ? new ArrayList<RoadModel>() : db.query(sqlParam, RoadModel.class);
    }

    @Override
    public void delete(SqlParam sqlParam, DeleteCallback callback) {
        DbComponent db = db();
        if (db != null) {
            // The 0 and 1 are passed to the helper unchanged, as in the other DAOs; the outcome is
            // reported only through the callback.
            db.delete(sqlParam, 0, 1, callback);
        }
    }

    /**
     * Throws when DB_BASE is not open, so the import reports a failed save.
     */
    @Override
    public void insertAll(SqlParam sqlParam, int start, int end, Strategy strategy, InsertAllCallback callback) {
        DbComponent db = db();
        // Without this check, a closed database would surface as a NullPointerException on the
        // next line instead of this message.
        if (db == null) {
            throw new IllegalStateException("DB_BASE not open");
        }
        // start and end are handed on without any range check.
        db.insertAll(sqlParam, start, end, strategy, callback);
    }
}
