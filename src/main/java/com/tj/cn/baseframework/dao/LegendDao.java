/*
 * Contract for reading legend rows. In the implementation shown, query and queryAll run the same
 * query.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.LegendModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.List;

public interface LegendDao {

    List<LegendModel> query(SqlParam sqlParam);

    List<LegendModel> queryAll(SqlParam sqlParam);
}
