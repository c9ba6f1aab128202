package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.RoadModelDao;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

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
        final List<RoadModel> list = new ArrayList<>();
        DbComponent db = db();
        if (db != null) {
            db.query(sqlParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    RoadModel model = new RoadModel();
                    model.fromDdCursor(cursor);
                    list.add(model);
                }

                @Override
                protected void queryEmptyReal(String info) {
                }
            });
        }
        return list;
    }

    @Override
    public void delete(SqlParam sqlParam, DeleteCallback callback) {
        DbComponent db = db();
        if (db != null) {
            db.delete(sqlParam, 0, 1, callback);
        }
    }

    /**
     * Throws when DB_BASE is not open, so the import reports a failed save.
     */
    @Override
    public void insertAll(SqlParam sqlParam, int start, int end, Strategy strategy, InsertAllCallback callback) {
        DbComponent db = db();
        if (db == null) {
            throw new IllegalStateException("DB_BASE not open");
        }
        db.insertAll(sqlParam, start, end, strategy, callback);
    }
}
