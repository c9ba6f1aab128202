/*
 * A plain holder of three offsets with getters and setters and no logic. Each starts at 0, so an
 * unset offset leaves its coordinate unchanged when added.
 */
package com.tj.cn.commonutils.coord;

/**
 * Grid offsets added to the projected x, y and height.
 */
public class PointCorrect {
    private double dlatX;
    private double dltaY;
    private double dltaZ;

    public double getDlatX() {
        return dlatX;
    }

    public void setDlatX(double dlatX) {
        this.dlatX = dlatX;
    }

    public double getDltaY() {
        return dltaY;
    }

    public void setDltaY(double dltaY) {
        this.dltaY = dltaY;
    }

    public double getDltaZ() {
        return dltaZ;
    }

    public void setDltaZ(double dltaZ) {
        this.dltaZ = dltaZ;
    }
}
