/*
 * Maps one settings row to and from the database. getContentValues writes Name, Value and
 * UpdateTime by column name, and fromDdCursor reads them back by position, so the cursor must
 * return exactly these three columns in that order.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * One setting in the ConfigModel table, keyed by Name.
 */
public class ConfigModel extends DatabaseModel {

    private String name;
    private String value;
    private long updateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * updateTime has a setter but no getter; it leaves this object only through getContentValues.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("Value", value);
        cv.put("UpdateTime", updateTime);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        int i = 0;
        name = cur.getString(i++);
        value = cur.getString(i++);
        updateTime = cur.getLong(i);
    }
}
