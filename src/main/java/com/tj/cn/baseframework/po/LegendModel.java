/*
 * Carries a legend band between the database and code. Columns are written by name and read back
 * by position in the order LegendId, LegendName, LegendStart, LegendEnd, LegendColor, LegendType,
 * so the query must select them in that order.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * A legend band in the Legend table: values from LegendStart to LegendEnd (integer text) are drawn
 * in LegendColor (ARGB).
 */
public class LegendModel extends DatabaseModel {

    private int legendId;
    private String legendName;
    /**
     * The bounds stay as text here; any caller comparing them with a cell value must parse them
     * first.
     */
    private String legendStart;
    private String legendEnd;
    /**
     * Colour as a packed int with alpha in the top byte; for example, 0xFFFF0000 is opaque red.
     */
    private int legendColor;
    private int legendType;

    public String getLegendStart() {
        return legendStart;
    }

    public String getLegendEnd() {
        return legendEnd;
    }

    public int getLegendColor() {
        return legendColor;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("LegendId", legendId);
        cv.put("LegendName", legendName);
        cv.put("LegendStart", legendStart);
        cv.put("LegendEnd", legendEnd);
        cv.put("LegendColor", legendColor);
        cv.put("LegendType", legendType);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        int i = 0;
        legendId = cur.getInt(i++);
        legendName = cur.getString(i++);
        legendStart = cur.getString(i++);
        legendEnd = cur.getString(i++);
        legendColor = cur.getInt(i++);
        legendType = cur.getInt(i);
    }
}
