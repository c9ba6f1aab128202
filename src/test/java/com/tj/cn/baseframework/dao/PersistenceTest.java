package com.tj.cn.baseframework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.SysTrackDaoImpl;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    @Before
    public void setUp() {
        BaseContext.init(RuntimeEnvironment.getApplication());
        // As CanBus.open() does before the other nodes open.
        CanBus.Instance().getDb().open();
        ConfigUtil.init();
    }

    /** A setting survives a restart: closed and reopened databases, a new ConfigUtil. */
    @Test
    public void settingReadBackAfterRestart() throws Exception {
        assertTrue(ConfigUtil.getInstance().setServerUpload("http://127.0.0.1:8080"));
        DbNode db = CanBus.Instance().getDb();
        db.close();
        db.open();
        Field instance = ConfigUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigUtil.init();
        assertEquals("http://127.0.0.1:8080", ConfigUtil.getInstance().getServerUpload());
    }

    /** SysTrack rows go to DB_SYS and come back per task, newest OrderNum first. */
    @Test
    public void sysTrackRowsWrittenAndReadInSysDb() {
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
        assertEquals(3, CanBus.Instance().getDb().getDb("DB_SYS")
                .queryCount(new SqlParam.Builder("SysTrack").selection("SiteIntervalId = ?", new String[]{"1001"}).build()));
    }

    /** The chosen task and the vehicle id are stored in SysModel of DB_BASE. */
    @Test
    public void sysOperatorSavesLoginRow() {
        SysOperator.setUserName("7");
        SysOperator.setSiteIntervalId("1001");
        SysOperator.saveConfig();
        final ContentValues row = new ContentValues();
        CanBus.Instance().getDb().getDb("DB_BASE").query(new SqlParam.Builder("SysModel").build(), new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                row.put("UserName", cursor.getString(1));
                row.put("SiteIntervalId", cursor.getString(5));
            }

            @Override
            protected void queryEmptyReal(String info) {
            }
        });
        assertEquals("7", row.getAsString("UserName"));
        assertEquals("1001", row.getAsString("SiteIntervalId"));
    }
}
