/*
 * Creates the SysTrack table and its Site and Time indexes when the base DbComponent asks for its
 * base tables. Every statement uses IF NOT EXISTS, so running createBaseTable again on an existing
 * file changes nothing. If one statement fails, the statements after it are skipped and the error
 * is only logged.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

/**
 * 轨迹数据库: the SysTrack table, columns in SysTrackModel.fromDdCursor order.
 */
public class SysDbComponent extends DbComponent {

    private static final String TAG = "SysDbComponent";

    private static final String CREATE_TRACK_TABLE = "CREATE TABLE IF NOT EXISTS [SysTrack] (" +
            "[ID] INTEGER PRIMARY KEY," +
            "[CoordX] REAL,[CoordY] REAL,[CoordH] REAL,[Latitude] REAL,[Longitude] REAL,[Elevation] REAL," +
            "[Time] INTEGER,[VehicleID] TEXT,[Speed] REAL,[LayerID] INTEGER,[IsForward] INTEGER,[IsDynamic] INTEGER," +
            "[VibrateValue] REAL,[Frequency] REAL,[Amplitude] REAL,[Accelerometer] REAL,[Satellites] INTEGER," +
            "[Qualitylnd] INTEGER,[Material] INTEGER,[OrderNum] INTEGER,[Angle] REAL," +
            "[CoordLX] REAL,[CoordLY] REAL,[CoordRX] REAL,[CoordRY] REAL,[CoordH1] REAL," +
            "[CoordLX2] REAL,[CoordLY2] REAL,[CoordRX2] REAL,[CoordRY2] REAL,[CoordH2] REAL," +
            "[DepthLeft] REAL,[DepthRight] REAL,[SiteIntervalId] TEXT,[IsHistory] INTEGER);";

    /**
     * Composite index on SiteIntervalId then OrderNum, so the rows of one SiteIntervalId can be
     * found and read in OrderNum order without a full table scan.
     */
    private static final String CREATE_SITE_INDEX =
            "CREATE INDEX IF NOT EXISTS [IX_SysTrack_Site] ON [SysTrack]([SiteIntervalId],[OrderNum]);";

    /**
     * Index on Time for lookups over a range of timestamps.
     */
    private static final String CREATE_TIME_INDEX = "CREATE INDEX IF NOT EXISTS [IX_SysTrack_Time] ON [SysTrack]([Time]);";

    public SysDbComponent(String pkey, String pPath, String pFile) {
        super(pkey, pPath, pFile);
    }

    @Override
    public void createBaseTable() {
        try {
            execSQL(CREATE_TRACK_TABLE);
            execSQL(CREATE_SITE_INDEX);
            execSQL(CREATE_TIME_INDEX);
        } catch (Throwable e) {
            LogToFile.e(TAG, "" + e.getMessage());
        }
    }
}
