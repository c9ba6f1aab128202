/*
 * Mutable holder for blade model parameters with no validation; every field starts at zero until a
 * setter runs.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 碾轮（刀片）相对GNSS天线的模型参数
 */
public class BladeModelSet {
    /**
     * Method and transform codes can be set but have no getter in this class.
     */
    private int gnssModelMethod;
    private int gnssModelTrans;
    /**
     * The X, Y and H offsets are returned exactly as set, with no unit conversion.
     */
    private float gnssModelX;
    private float gnssModelY;
    private float gnssModelH;

    public void setGnssModelMethod(int gnssModelMethod) {
        this.gnssModelMethod = gnssModelMethod;
    }

    public void setGnssModelTrans(int gnssModelTrans) {
        this.gnssModelTrans = gnssModelTrans;
    }

    public float getGnssModelX() {
        return gnssModelX;
    }

    public void setGnssModelX(float gnssModelX) {
        this.gnssModelX = gnssModelX;
    }

    public float getGnssModelY() {
        return gnssModelY;
    }

    public void setGnssModelY(float gnssModelY) {
        this.gnssModelY = gnssModelY;
    }

    public float getGnssModelH() {
        return gnssModelH;
    }

    public void setGnssModelH(float gnssModelH) {
        this.gnssModelH = gnssModelH;
    }
}
