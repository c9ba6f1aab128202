package com.tj.cn.baseframework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.BaseContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What survives a restart: the databases are closed and reopened, the in-memory state dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private final DbNode db = new DbNode();

    @Before
    public void setUp() {
        BaseContext.init(RuntimeEnvironment.getApplication());
        // As CanBus.open() does before the other nodes open.
        db.open();
        ConfigUtil.init();
    }

    private void restart(Class<?> type, String field, Object value) throws Exception {
        db.close();
        db.open();
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void settingReadBackByNewConfigUtil() throws Exception {
        assertTrue(ConfigUtil.getInstance().setServerUpload("http://127.0.0.1:8080"));
        restart(ConfigUtil.class, "instance", null);
        ConfigUtil.init();
        assertEquals("http://127.0.0.1:8080", ConfigUtil.getInstance().getServerUpload());
    }
}
