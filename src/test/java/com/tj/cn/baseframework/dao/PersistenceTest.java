/*
 * Stores the upload server address through ConfigUtil, then simulates a restart. The DbNode
 * databases are closed and reopened, AppHost.newProcess and ConfigUtil.init drop the in-memory
 * state, and only then is the address read from a new ConfigUtil instance. The value read back
 * must equal the stored address, so it can only have come from the reopened databases.
 */
package com.tj.cn.baseframework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrania.compaction.AppHost;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What survives a restart: the databases are closed and reopened, the in-memory state dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private final DbNode db = new DbNode();

    @Before
    public void setUp() throws Exception {
        AppHost.openNewInstall();
    }

    @Test
    public void settingReadBackByNewConfigUtil() throws Exception {
        // The setter reports success as true, so a failed write stops the test here instead of at
        // the read.
        assertTrue(ConfigUtil.getInstance().setServerUpload("http://127.0.0.1:8080"));
        db.close();
        db.open();
        AppHost.newProcess();
        ConfigUtil.init();
        assertEquals("http://127.0.0.1:8080", ConfigUtil.getInstance().getServerUpload());
    }
}
