/*
 * Wraps one SQLiteDatabase file. open() and close() are synchronized and set or clear the db
 * field, while the other methods use that field without locking. query(SqlParam, QueryCallback)
 * and the list query built on it turn every failure into an empty result. queryCount, the raw
 * query and the write methods let exceptions through, including a NullPointerException when the
 * file is not open. Subclasses supply createBaseTable, which DbNode runs after each open.
 */
package com.tj.cn.baseframework.bus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.DeleteCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库组件: one SQLite file. Every call is synchronous; callbacks run on the caller's thread
 * before the method returns.
 */
public abstract class DbComponent {

    private static final String TAG = "DbComponent";

    /**
     * Registry key, folder and file name; open() joins the last two into the database path.
     */
    private final String key;
    private final String path;
    private final String file;
    /**
     * Null before open() and after close(); every data call depends on it being set.
     */
    private SQLiteDatabase db;

    /**
     * 构造
     *
     * @param pkey  K 组件名, the name DbNode.getDb finds it under
     * @param pPath P 路径
     * @param pFile F 文件
     */
    public DbComponent(String pkey, String pPath, String pFile) {
        this.key = pkey;
        this.path = pPath;
        this.file = pFile;
    }

    /**
     * Runs after every open, so its statements must tolerate existing tables, as CREATE TABLE IF
     * NOT EXISTS does.
     */
    public abstract void createBaseTable();

    public String getKey() {
        return key;
    }

    /**
     * Does nothing when already open. A failure from mkdirs is not checked, but
     * openOrCreateDatabase throws when the file cannot be opened.
     */
    public synchronized void open() {
        if (db != null && db.isOpen()) {
            return;
        }
        new File(path).mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(path, file), null);
    }

    /**
     * Clears the field, so a later open() opens the file again instead of returning early.
     */
    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Throws android.database.SQLException when the statement fails.
     */
    protected void execSQL(String sql) {
        db.execSQL(sql);
    }

    /**
     * Hands each row to the callback; no row or a failing statement reaches its empty entry.
     * Never throws.
     *
     * @return true when at least one row was found
     */
    public boolean query(SqlParam sqlParam, QueryCallback callback) {
        Cursor cursor = null;
        try {
            // No grouping or having clause is applied; only table, columns, selection, order and
            // limit are used.
            cursor = db.query(sqlParam.getTable(), sqlParam.getColumns(), sqlParam.getSelection(),
                    sqlParam.getSelectionArgs(), null, null, sqlParam.getOrderBy(), sqlParam.getLimit());
            if (!cursor.moveToFirst()) {
                callback.queryEmpty("no data");
                return false;
            }
            // do-while hands the row moveToFirst already reached to the callback before moving on.
            do {
                callback.query(cursor);
            } while (cursor.moveToNext());
            return true;
        } catch (Exception e) {
            LogToFile.e(TAG, key + " query " + sqlParam.getTable() + ": " + e.getMessage());
            // A null message becomes the text "null".
            callback.queryEmpty("" + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts matching rows; columns, order and limit are ignored. A failure, including a closed
     * file, is thrown, unlike query.
     */
    public int queryCount(SqlParam sqlParam) {
        // With table "SysModel" and selection "State=?" this builds "SELECT COUNT(*) FROM SysModel
        // WHERE State=?", and the selection args are bound by rawQuery.
        String sql = "SELECT COUNT(*) FROM " + sqlParam.getTable()
                + (sqlParam.getSelection() == null ? "" : " WHERE " + sqlParam.getSelection());
        try (Cursor cursor = db.rawQuery(sql, sqlParam.getSelectionArgs())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Failures are thrown here, including IllegalStateException from model().
     */
    public <T extends DatabaseModel> List<T> query(String sql, String[] selectionArgs, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                list.add(model(cursor, clazz));
            }
        }
        return list;
    }

    /**
     * @return every row of the query as a model of the given type; none when there is no row or the query fails
     */
    public <T extends DatabaseModel> List<T> query(SqlParam sqlParam, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        query(sqlParam, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                list.add(model(cursor, clazz));
            }

            @Override
            protected void queryEmptyReal(String info) {
            }
        });
        return list;
    }

    /**
     * T needs a no-argument constructor; without one, the reflective failure is wrapped in
     * IllegalStateException.
     */
    private static <T extends DatabaseModel> T model(Cursor cursor, Class<T> clazz) {
        try {
            T model = clazz.getDeclaredConstructor().newInstance();
            model.fromDdCursor(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the callback for positions start to end-1, each as its own insert with no shared
     * transaction; start >= end inserts nothing. The returned row ids are dropped.
     */
    public void insert(SqlParam sqlParam, int start, int end, Strategy strategy, InsertCallback callback) {
        for (int i = start; i < end; i++) {
            ContentValues values = callback.insertReal(i);
            db.insertWithOnConflict(sqlParam.getTable(), null, values,
                    strategy == Strategy.REPLACE ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        }
    }

    /**
     * Runs the SqlParam's delete once per position from start to end-1; start >= end deletes
     * nothing.
     */
    public void delete(SqlParam sqlParam, int start, int end, DeleteCallback callback) {
        for (int i = start; i < end; i++) {
            db.delete(sqlParam.getTable(), sqlParam.getSelection(), sqlParam.getSelectionArgs());
        }
    }

    /**
     * One statement over the SqlParam's columns; the callback binds them from 1 in that order.
     * Runs in one transaction; a failure rolls it back and is thrown.
     */
    public void insertAll(SqlParam sqlParam, int start, int end, Strategy strategy, InsertAllCallback callback) {
        // The statement's column order is the bind order: columns {Name, Value} with REPLACE give
        // "INSERT OR REPLACE INTO T (Name,Value) VALUES (?,?)".
        String[] columns = sqlParam.getColumns();
        String[] marks = new String[columns.length];
        Arrays.fill(marks, "?");
        String sql = "INSERT " + (strategy == Strategy.REPLACE ? "OR REPLACE " : "") + "INTO " + sqlParam.getTable()
                + " (" + String.join(",", columns) + ") VALUES (" + String.join(",", marks) + ")";
        // The transaction starts before compiling, so a failed compile still goes through
        // endTransaction and rolls back.
        db.beginTransaction();
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            for (int i = start; i < end; i++) {
                // Clearing keeps a column the callback does not bind from inheriting the previous
                // row's value; it becomes NULL instead.
                statement.clearBindings();
                callback.insertAllReal(statement, i).executeInsert();
            }
            // Reached only when every row succeeded; otherwise endTransaction rolls back all rows
            // of this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
