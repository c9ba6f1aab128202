/*
 * Creates the Tile table when the base DbComponent asks for its base tables. The table keeps the
 * tile bytes in Data and is keyed by SiteIntervalId, LayerType and Rid together, so a second row
 * with the same three values conflicts with the first. IF NOT EXISTS makes a repeat call harmless,
 * and an error is logged, not thrown.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

/**
 * 瓦片数据库: one row per task, layer and tile id.
 */
public class TileDbComponent extends DbComponent {

    private static final String TAG = "TileDbComponent";

    private static final String CREATE_TILE_TABLE = "CREATE TABLE IF NOT EXISTS [Tile] (" +
            "[SiteIntervalId] TEXT NOT NULL," +
            "[LayerType] INTEGER NOT NULL," +
            "[Rid] INTEGER NOT NULL," +
            "[Data] BLOB," +
            "[UpdateTime] INTEGER," +
            "PRIMARY KEY ([SiteIntervalId],[LayerType],[Rid]));";

    public TileDbComponent(String pkey, String pPath, String pFile) {
        super(pkey, pPath, pFile);
    }

    @Override
    public void createBaseTable() {
        try {
            execSQL(CREATE_TILE_TABLE);
        } catch (Throwable e) {
            LogToFile.e(TAG, "" + e.getMessage());
        }
    }
}
