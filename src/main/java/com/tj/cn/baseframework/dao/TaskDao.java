/*
 * Contract for SysTrack records. Insert and delete report through callbacks, query hands rows to a
 * QueryCallback and returns a boolean, and queryCount returns the number of matching records.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

/**
 * Access to the SysTrack records (SysTrackDaoImpl).
 */
public interface TaskDao {

    void insert(SqlParam sqlParam, Strategy strategy, InsertCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);

    boolean query(SqlParam sqlParam, QueryCallback callback);

    int queryCount(SqlParam sqlParam);
}
