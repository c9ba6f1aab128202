/*
 * Maps a task row to and from the database. getContentValues writes seven columns by name, and
 * fromDdCursor reads them by position in the order SiteIntervalId, Type, Name, BeginTime, EndTime,
 * State, Elevation, so the query must select them in that order.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * A task (site interval) in the TaskModel table. Type 1 is a task from the task server, whose id
 * is numeric; 0 is a task created on this device.
 */
public class TaskModel extends DatabaseModel {

    private String siteIntervalId;
    private int type;
    private String name;
    private long beginTime;
    /**
     * endTime and state have no accessors; they are set only from a cursor and written only
     * through getContentValues.
     */
    private long endTime;
    private int state;
    /**
     * Held as a float, so about seven significant digits survive; for example, 1234.5678 comes
     * back near 1234.568.
     */
    private float elevation;

    public String getSiteIntervalId() {
        return siteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        this.siteIntervalId = siteIntervalId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("SiteIntervalId", siteIntervalId);
        cv.put("Type", type);
        cv.put("Name", name);
        cv.put("BeginTime", beginTime);
        cv.put("EndTime", endTime);
        cv.put("State", state);
        cv.put("Elevation", elevation);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        int i = 0;
        siteIntervalId = cur.getString(i++);
        type = cur.getInt(i++);
        name = cur.getString(i++);
        beginTime = cur.getLong(i++);
        endTime = cur.getLong(i++);
        state = cur.getInt(i++);
        // The last read uses i without incrementing it, since Elevation is the seventh and final
        // column, at index 6.
        elevation = cur.getFloat(i);
    }
}
