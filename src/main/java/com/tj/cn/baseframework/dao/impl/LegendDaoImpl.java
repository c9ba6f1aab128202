/*
 * Reads legend rows from DB_BASE and maps each one to a LegendModel; queryAll is only a second
 * name for query.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.LegendDao;
import com.tj.cn.baseframework.po.LegendModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Legend rows in DB_BASE; an empty list when the database is not open.
 */
public class LegendDaoImpl implements LegendDao {

    @Override
    public List<LegendModel> query(SqlParam sqlParam) {
        // The database is looked up on every call, so the result follows whether DB_BASE is open
        // at that moment.
        DbComponent db = DbNode.getDb("DB_BASE");
        return db == null ? new ArrayList<LegendModel>() : db.query(sqlParam, LegendModel.class);
    }

    @Override
    public List<LegendModel> queryAll(SqlParam sqlParam) {
        // Delegates without change, so both methods return the same rows for the same SqlParam.
        return query(sqlParam);
    }
}
