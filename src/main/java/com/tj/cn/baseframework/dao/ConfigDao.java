/*
 * Contract for storing and reading settings rows. In the implementation shown, both go to
 * DB_CONFIG: insert reports through its callback and queryAll returns the rows as models.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

import java.util.List;

public interface ConfigDao {

    void insert(SqlParam sqlParam, Strategy strategy, InsertCallback callback);

    List<ConfigModel> queryAll(SqlParam sqlParam);
}
