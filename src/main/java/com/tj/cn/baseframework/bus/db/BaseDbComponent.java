/*
 * Creates the local SQLite tables for cached users, login records, tasks, edge stakes, materials,
 * legends and road points. It then seeds the legend table and adds columns to the edge-stake
 * table. createBaseTable overrides the DbComponent hook and runs every statement through the
 * inherited execSQL, queryCount and insert helpers. Any failure is caught and logged, so table
 * setup never throws to its caller.
 */
package com.tj.cn.baseframework.bus.db;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.tile.dev.LayerTypeEnum;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

/**
 * 数据库组建
 */
public class BaseDbComponent extends DbComponent {

    private static final String TAG = "BaseDbComponent";

    /**
     * 缓存用户
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS  [UserModel] (" +
            "[UserId] TEXT PRIMARY KEY NOT NULL," +
            "[UserName] TEXT," +
            "[UserPhone] TEXT);";

    /**
     * 登录信息
     */
    private static final String CREATE_SYS_TABLE = "CREATE TABLE IF NOT EXISTS [SysModel] (" +
            "[RandomCode] TEXT PRIMARY KEY NOT NULL," +
            "[UserName] TEXT," +
            "[SiteId] TEXT," +
            "[SectName] TEXT," +
            "[AreaId] TEXT," +
            "[SiteIntervalId] TEXT," +
            "[TerminalId] TEXT," +
            "[MachineId] TEXT," +
            "[LoginTime] INTEGER," +
            "[State] INTEGER);";

    /**
     * 任务
     */
    private static final String CREATE_TASK_TABLE = "CREATE TABLE IF NOT EXISTS [TaskModel](" +
            "[SiteIntervalId] TEXT PRIMARY KEY NOT NULL," +
            "[Type] INTEGER," +
            "[Name] TEXT," +
            "[BeginTime] INTEGER," +
            "[EndTime] INTEGER," +
            "[State] INTEGER," +
            "[Elevation] REAL);";

    /**
     * 边桩
     */
    private static final String CREATE_EDGE_TABLE = "CREATE TABLE IF NOT EXISTS [EdgeModel] (" +
            "[UUID] TEXT PRIMARY KEY NOT NULL," +
            "[Name] TEXT," +
            "[DesignX] REAL," +
            "[DesignY] REAL," +
            "[DesignH] REAL," +
            "[SiteIntervalId] TEXT," +
            "[OrderNumber] INTEGER," +
            "[Mileage] REAL," +
            "[Offset] REAL);";

    /**
     * 物料
     */
    private static final String CREATE_MATERIAL_TABLE = "CREATE TABLE IF NOT EXISTS [Material] (" +
            "[MaterialID] INTEGER PRIMARY KEY," +
            "[MaterialName] TEXT," +
            "[MaterialState] INTEGER);";

    /**
     * 图例
     */
    private static final String CREATE_LEGEND_TABLE = "CREATE TABLE IF NOT EXISTS [Legend] (" +
            "[LegendId] INTEGER PRIMARY KEY NOT NULL," +
            "[LegendName] TEXT," +
            "[LegendStart] TEXT," +
            "[LegendEnd] TEXT," +
            "[LegendColor] INTEGER," +
            "[LegendType] INTEGER);";

    /**
     * 道路
     */
    private static final String CREATE_ROAD_TABLE = "CREATE TABLE IF NOT EXISTS  [Road] (" +
            "[Mile] TEXT PRIMARY KEY NOT NULL," +
            "[Lx] REAL," +
            "[Ly] REAL," +
            "[Cx] REAL," +
            "[Cy] REAL," +
            "[Rx] REAL," +
            "[Ry] REAL);";

    /**
     * Colour per pass-count legend row, indexed by insert position: entry 0 becomes LegendId 1, so
     * the array length sets how many rows are seeded and every position passed to the row builder
     * must stay below it.
     */
    private static final int[] LEGEND_COLORS = {0xFFFF94D0, 0xFFF56666, 0xFFFF0000, 0xFFB92847, 0xFFFF00F3, 0xFF48EED9,
            0xFF47C3EE, 0xFF4882EE, 0xFF0000FF, 0xFF261F82, 0xFFECF896, 0xFF85F485};

    /**
     * 构造
     *
     * @param pkey  K 密钥
     * @param pPath P 路径
     * @param pFile F 文件
     */
    public BaseDbComponent(String pkey, String pPath, String pFile) {
        // Key, path and file are handed unchanged to DbComponent; this class adds only the table
        // layout and seed data.
        super(pkey, pPath, pFile);
    }

    /**
     * Statements run in a fixed order: every CREATE uses IF NOT EXISTS so repeat calls leave
     * existing tables and rows alone, the Legend table must exist before it is counted and seeded,
     * and the ALTERs come last. One Throwable handler covers the whole body, so the first
     * statement that throws ends the method and every statement after it is skipped.
     */
    @Override
    public void createBaseTable() {
        try {
            execSQL(CREATE_USER_TABLE);
            execSQL(CREATE_SYS_TABLE);
            execSQL(CREATE_TASK_TABLE);
            execSQL(CREATE_EDGE_TABLE);
            execSQL(CREATE_MATERIAL_TABLE);
            execSQL(CREATE_LEGEND_TABLE);
            execSQL(CREATE_ROAD_TABLE);
            // A new database gets the pass-count legend of 1 to 12 passes (PassCountFieldHelper's default colours),
            // which the main screen's legend shows.
            if (queryCount(new SqlParam.Builder("Legend").build()) == 0) {
                // Each row uses REPLACE and is built from its position: position 0 gives LegendId
                // 1, name, start and end "1" and colour LEGEND_COLORS[0], and position 11 gives
                // LegendId 12. Seeding only when the count is zero keeps legend rows that were
                // edited or added later.
                insert(new SqlParam.Builder("Legend").build(), 0, LEGEND_COLORS.length, Strategy.REPLACE, position -> {
                    ContentValues legend = new ContentValues();
                    legend.put("LegendId", position + 1);
                    legend.put("LegendName", String.valueOf(position + 1));
                    legend.put("LegendStart", String.valueOf(position + 1));
                    legend.put("LegendEnd", String.valueOf(position + 1));
                    legend.put("LegendColor", LEGEND_COLORS[position]);
                    // LegendType ties every seeded row to the pass-count layer type by its enum
                    // index.
                    legend.put("LegendType", LayerTypeEnum.PASSCOUNT.getIndex());
                    return legend;
                });
            }

            // These add the three edge-stake columns to an EdgeModel table that lacks them. SQLite
            // rejects ADD COLUMN for a name that already exists, and CREATE_EDGE_TABLE above
            // already declares all three. If execSQL passes that error on, the handler logs it and
            // the remaining ALTERs are skipped. That is why they sit after the creates and the
            // legend seed.
            String ALTER_EDGE_COLUMN_1 = "ALTER TABLE [EdgeModel] ADD COLUMN OrderNumber INTEGER DEFAULT 0";
            execSQL(ALTER_EDGE_COLUMN_1);

            String ALTER_EDGE_COLUMN_2 = "ALTER TABLE [EdgeModel] ADD COLUMN Mileage REAL DEFAULT 0";
            execSQL(ALTER_EDGE_COLUMN_2);

            String ALTER_EDGE_COLUMN_3 = "ALTER TABLE [EdgeModel] ADD COLUMN Offset REAL DEFAULT 0";
            execSQL(ALTER_EDGE_COLUMN_3);


        } catch (Throwable e) {
            // Only the message is logged; a null message is concatenated as the text "null".
            LogToFile.e(TAG, "" + e.getMessage());
        }
    }
}
