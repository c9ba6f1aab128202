/*
 * Keeps one login row in a static ContentValues map that every getter and setter goes through
 * row(). The first call to row() after DB_BASE is registered loads the newest row, ordered by
 * LoginTime, and marks it loaded. Before that, calls only touch the in-memory map. Getters turn
 * missing columns into "" or 0. saveConfig writes the whole map back as one replacing insert, and
 * checkOut is a preset sequence of setters followed by a save.
 */
package com.tj.cn.baseframework.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.UUID;

/**
 * 登录信息: the login row of SysModel in DB_BASE. The user name is this vehicle's numeric id.
 * The latest row is loaded on first use once DB_BASE is open; setters change memory only until
 * saveConfig stores the row.
 */
public class SysOperator {

    private static final String TAG = "SysOperator";

    /**
     * The cached row; row() swaps it for the loaded one, so callers must always read it through
     * row() and never keep a reference from before the load.
     */
    private static ContentValues row = new ContentValues();
    /**
     * Set once, and only after a successful DbNode lookup, so the stored row is read at most once
     * per process.
     */
    private static boolean loaded;

    private SysOperator() {
    }

    private static DbComponent db() {
        return DbNode.getDb("DB_BASE");
    }

    /**
     * When DB_BASE is not registered yet, this returns the in-memory map unchanged and tries again
     * on the next call. When the table has no row, the loaded row starts with a fresh random
     * RandomCode.
     */
    private static synchronized ContentValues row() {
        DbComponent db = loaded ? null : db();
        if (db != null) {
            final ContentValues stored = new ContentValues();
            db.query(new SqlParam.Builder("SysModel").orderBy("LoginTime desc").limit("1").build(), new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    DatabaseUtils.cursorRowToContentValues(cursor, stored);
                }

                @Override
                protected void queryEmptyReal(String info) {
                    stored.put("RandomCode", UUID.randomUUID().toString());
                }
            });
            // Values set before the load win over the stored ones.
            stored.putAll(row);
            row = stored;
            loaded = true;
        }
        return row;
    }

    /**
     * A missing or null column reads as "", so callers never get null; for example, the user name
     * right after checkOut is "".
     */
    private static String text(String column) {
        String value = row().getAsString(column);
        return value == null ? "" : value;
    }

    public static String getUserName() {
        return text("UserName");
    }

    public static void setUserName(String userName) {
        row().put("UserName", userName);
    }

    public static String getSiteIntervalId() {
        return text("SiteIntervalId");
    }

    public static void setSiteIntervalId(String id) {
        row().put("SiteIntervalId", id);
    }

    /**
     * Returns 0 when no login time was ever stored or set.
     */
    public static long getLoginTime() {
        Long time = row().getAsLong("LoginTime");
        return time == null ? 0 : time;
    }

    public static void setLoginTime(long loginTime) {
        row().put("LoginTime", loginTime);
    }

    public static void setState(int state) {
        row().put("State", state);
    }

    /**
     * Calls row() first, so the stored row is loaded and merged before it is written. If DB_BASE
     * is still missing, loaded stays false and nothing is saved; the change is only logged.
     */
    public static synchronized void saveConfig() {
        final ContentValues values = row();
        DbComponent db = db();
        if (db == null || !loaded) {
            LogToFile.e(TAG, "DB_BASE 未打开, 登录信息未保存");
            return;
        }
        // The range 0 to 1 makes the callback run once, for position 0. With REPLACE, a stored row
        // that conflicts with this one is overwritten rather than duplicated.
        db.insert(new SqlParam.Builder("SysModel").build(), 0, 1, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return values;
            }
        });
    }

    /**
     * 退出登录: state 0 and no user name, stored, so the next start asks for the vehicle number.
     */
    public static void checkOut() {
        // Both values are set in memory first and then stored together by a single saveConfig.
        setState(0);
        setUserName("");
        saveConfig();
    }
}
