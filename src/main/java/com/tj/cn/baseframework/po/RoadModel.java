/*
 * Carries one cross-section between the database and code, with a getter and setter for each
 * field. getContentValues writes the seven columns by name, and fromDdCursor reads them by
 * position in the same order.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;

/**
 * A road cross-section in the Road table: at mileage Mile, the left (Lx, Ly), centre (Cx, Cy) and
 * right (Rx, Ry) plane coordinates.
 */
public class RoadModel extends DatabaseModel {

    /**
     * The mileage stays as the text read from Mile; nothing here parses it into a number.
     */
    private String mile;
    private double lx;
    private double ly;
    private double cx;
    private double cy;
    private double rx;
    private double ry;

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public double getLx() {
        return lx;
    }

    public void setLx(double lx) {
        this.lx = lx;
    }

    public double getLy() {
        return ly;
    }

    public void setLy(double ly) {
        this.ly = ly;
    }

    public double getCx() {
        return cx;
    }

    public void setCx(double cx) {
        this.cx = cx;
    }

    public double getCy() {
        return cy;
    }

    public void setCy(double cy) {
        this.cy = cy;
    }

    public double getRx() {
        return rx;
    }

    public void setRx(double rx) {
        this.rx = rx;
    }

    public double getRy() {
        return ry;
    }

    public void setRy(double ry) {
        this.ry = ry;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("Mile", mile);
        cv.put("Lx", lx);
        cv.put("Ly", ly);
        cv.put("Cx", cx);
        cv.put("Cy", cy);
        cv.put("Rx", rx);
        cv.put("Ry", ry);
        return cv;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // The positions run Mile, Lx, Ly, Cx, Cy, Rx, Ry, matching the order getContentValues
        // writes. A query that selects another column first would shift every field, for example
        // putting Mile's value into lx.
        int i = 0;
        mile = cur.getString(i++);
        lx = cur.getDouble(i++);
        ly = cur.getDouble(i++);
        cx = cur.getDouble(i++);
        cy = cur.getDouble(i++);
        rx = cur.getDouble(i++);
        ry = cur.getDouble(i);
    }
}
