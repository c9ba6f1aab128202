/*
 * Holds one row of the daily statistics query. fromDdCursor reads the first and last time and two
 * counts by position, and the getters expose them with no setters, so a model changes only by
 * reading a cursor.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * One day of SysTrack records: its first and last Time, and how many are still to upload
 * (IsHistory 1) or were delivered (IsHistory 0). Built from the daily query; not a table.
 */
public class StatisticsModel extends DatabaseModel {

    private long startTime;
    private long endTime;
    private int historyCount;
    private int uploadCount;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("StartTime", startTime);
        cv.put("EndTime", endTime);
        cv.put("HistoryCount", historyCount);
        cv.put("UploadCount", uploadCount);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // The query must list its columns in the order StartTime, EndTime, HistoryCount,
        // UploadCount. The positions are fixed here and no column names are checked.
        int i = 0;
        startTime = cur.getLong(i++);
        endTime = cur.getLong(i++);
        historyCount = cur.getInt(i++);
        uploadCount = cur.getInt(i);
    }
}
