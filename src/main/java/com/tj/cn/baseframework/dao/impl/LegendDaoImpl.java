package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.LegendDao;
import com.tj.cn.baseframework.po.LegendModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Legend rows in DB_BASE; an empty list when the database is not open.
 */
public class LegendDaoImpl implements LegendDao {

    @Override
    public List<LegendModel> query(SqlParam sqlParam) {
        final List<LegendModel> list = new ArrayList<>();
        DbComponent db = DbNode.getDb("DB_BASE");
        if (db != null) {
            db.query(sqlParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    LegendModel model = new LegendModel();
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
    public List<LegendModel> queryAll(SqlParam sqlParam) {
        return query(sqlParam);
    }
}
