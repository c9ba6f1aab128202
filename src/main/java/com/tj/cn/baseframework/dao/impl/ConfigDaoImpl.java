/*
 * Writes and reads settings rows in DB_CONFIG. The two methods behave differently when the
 * database is closed: queryAll returns an empty list, but insert has no null check.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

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
        // The 0 and 1 are handed to the database helper unchanged; the result arrives only through
        // the callback.
        db().insert(sqlParam, 0, 1, strategy, callback);
    }

    @Override
    public List<ConfigModel> queryAll(SqlParam sqlParam) {
        DbComponent db = db();
        // A closed database gives a new empty list instead of null, so callers can iterate without
        // checking.
        return db == null ? new ArrayList<ConfigModel>() : db.query(sqlParam, ConfigModel.class);
    }
}
