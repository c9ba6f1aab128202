/*
 * Contract for road cross-sections: reading rows as models, deleting through a callback, and
 * bulk-inserting a start to end range with a strategy and a per-batch callback.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;

import java.util.List;

public interface RoadModelDao {

    List<RoadModel> queryAll(SqlParam sqlParam);

    void delete(SqlParam sqlParam, DeleteCallback callback);

    void insertAll(SqlParam sqlParam, int start, int end, Strategy strategy, InsertAllCallback callback);
}
