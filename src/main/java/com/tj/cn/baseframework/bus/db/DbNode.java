/*
 * Keeps a static, process-wide map from key to DbComponent. open() builds the config, base, sys
 * and tile components, opens each one, runs its base tables and only then registers it. A
 * component whose open fails is logged and left out, so getDb returns null for it until a later
 * open() succeeds. close() closes every component but keeps it registered.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库节点: one SQLite file per component in the app's database folder. open() may run more
 * than once (CanBus opens it before ConfigUtil and again with every node). The components are
 * per process, so the DAOs find them through the static getDb as well as through the bus.
 */
@Node(use = true, value = "DB")
public class DbNode extends BusNode {

    private static final String TAG = "DbNode";

    /**
     * Name is the primary key, so a REPLACE insert with the same Name overwrites that entry.
     */
    private static final String CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS [ConfigModel] (" +
            "[Name] TEXT PRIMARY KEY NOT NULL," +
            "[Value] TEXT," +
            "[UpdateTime] INTEGER);";

    /**
     * Static so every DbNode instance and the DAOs share the same components.
     */
    private static final ConcurrentHashMap<String, DbComponent> dbs = new ConcurrentHashMap<>();

    /**
     * A null name returns null instead of reaching ConcurrentHashMap.get, which would throw on
     * null.
     */
    public static DbComponent getDb(String name) {
        return name == null ? null : dbs.get(name);
    }

    @Override
    public synchronized void open() {
        // All four files sit in the folder that holds base.db; this needs a non-null app context.
        String dir = BaseContext.getAppContext().getDatabasePath("base.db").getParent();
        // Components already registered are reused, so a second call reopens nothing.
        open(dbs.getOrDefault("DB_CONFIG", new DbComponent("DB_CONFIG", dir, "config.db") {
            @Override
            public void createBaseTable() {
                execSQL(CREATE_CONFIG_TABLE);
            }
        }));
        open(dbs.getOrDefault("DB_BASE", new BaseDbComponent("DB_BASE", dir, "base.db")));
        open(dbs.getOrDefault("DB_SYS", new SysDbComponent("DB_SYS", dir, "sys.db")));
        open(dbs.getOrDefault("DB_TILE", new TileDbComponent("DB_TILE", dir, "tile.db")));
    }

    /**
     * For a component that is already registered, open returns early, createBaseTable runs again,
     * and put stores the same instance.
     */
    private void open(DbComponent db) {
        try {
            db.open();
            db.createBaseTable();
            dbs.put(db.getKey(), db);
        } catch (Exception e) {
            LogToFile.e(TAG, db.getKey() + " 打开失败: " + e.getMessage());
        }
    }

    /**
     * Components stay registered, so a later open() reopens the same ones.
     */
    @Override
    public synchronized void close() {
        // Components stay in the map, so getDb still returns them, but their data calls fail until
        // open() runs again.
        for (DbComponent db : dbs.values()) {
            db.close();
        }
    }
}
