package com.tj.cn.baseframework.dao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.dao.impl.SysTrackDaoImpl;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysTrackDaoTest {

    /** SysTrack rows go to DB_SYS and come back per task, newest OrderNum first. */
    @Test
    public void sysTrackRowsWrittenAndReadInSysDb() {
        BaseContext.init(RuntimeEnvironment.getApplication());
        CanBus.Instance().getDb().open();
        SysTrackDaoImpl dao = new SysTrackDaoImpl();
        for (int i = 1; i <= 3; i++) {
            final SysTrackModel model = new SysTrackModel();
            model.SiteIntervalId = "1001";
            model.OrderNum = i;
            dao.insert(new SqlParam.Builder(SysTrackDaoImpl.TABLE).build(), Strategy.REPLACE, p -> model.getContentValues());
        }
        final SysTrackModel last = new SysTrackModel();
        dao.query(new SqlParam.Builder(SysTrackDaoImpl.TABLE).selection("SiteIntervalId = ?", new String[]{"1001"})
                .orderBy("OrderNum desc").limit("1").build(), new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                last.fromDdCursor(cursor);
            }

            @Override
            protected void queryEmptyReal(String info) {
            }
        });
        assertEquals(3, last.OrderNum);
        assertEquals(3, DbNode.getDb("DB_SYS")
                .queryCount(new SqlParam.Builder("SysTrack").selection("SiteIntervalId = ?", new String[]{"1001"}).build()));
    }
}
