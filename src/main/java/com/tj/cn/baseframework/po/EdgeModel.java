/*
 * Carries one outline stake between the database and code. getContentValues writes nine named
 * columns, and fromDdCursor reads the same nine by position in the same order, so a query that
 * selects other columns or a different order fills the wrong fields. Only DesignX and DesignY have
 * getters; the other values are kept for storage.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * An edge stake of a task's outline in the EdgeModel table, at design position (DesignX, DesignY,
 * DesignH); OrderNumber orders the stakes along the outline.
 */
public class EdgeModel extends DatabaseModel {

    private String uuid;
    private String name;
    private double designX;
    private double designY;
    private double designH;
    private String siteIntervalId;
    private int orderNumber;
    private double mileage;
    private double offset;

    public double getDesignX() {
        return designX;
    }

    public double getDesignY() {
        return designY;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("UUID", uuid);
        cv.put("Name", name);
        cv.put("DesignX", designX);
        cv.put("DesignY", designY);
        cv.put("DesignH", designH);
        cv.put("SiteIntervalId", siteIntervalId);
        cv.put("OrderNumber", orderNumber);
        cv.put("Mileage", mileage);
        cv.put("Offset", offset);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        int i = 0;
        uuid = cur.getString(i++);
        name = cur.getString(i++);
        designX = cur.getDouble(i++);
        designY = cur.getDouble(i++);
        designH = cur.getDouble(i++);
        siteIntervalId = cur.getString(i++);
        orderNumber = cur.getInt(i++);
        mileage = cur.getDouble(i++);
        // The last read uses i without incrementing it, since offset is the ninth and final
        // column, at index 8.
        offset = cur.getDouble(i);
    }
}
