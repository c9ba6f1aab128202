package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings rows in DB_CONFIG. The database is looked up on every call, so a DAO made before the
 * bus opened still finds it.
 */
public class ConfigDaoImpl implements ConfigDao {

    private static DbComponent db() {
        return DbNode.getDb("DB_CONFIG");
    }

    /**
     * Throws when DB_CONFIG is not open.
     */
    @Override
    public void insert(SqlParam sqlParam, Strategy strategy, InsertCallback callback) {
        db().insert(sqlParam, 0, 1, strategy, callback);
    }

    @Override
    public List<ConfigModel> queryAll(SqlParam sqlParam) {
        final List<ConfigModel> list = new ArrayList<>();
        DbComponent db = db();
        if (db != null) {
            db.query(sqlParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    ConfigModel model = new ConfigModel();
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
}
