/*
 * Mutable holder for GNSS antenna model parameters; all fields start at zero and the setters
 * accept any value.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * GNSS天线安装模型参数
 */
public class GnssModelSet {
    /**
     * Method, transform, L1 and L2 are write-only in this class: they have setters but no getters.
     */
    private int gnssModelMethod;
    private int gnssModelTrans;
    private float gnssModelX;
    private float gnssModelY;
    private float gnssModelH;
    private float gnssModelL1;
    private float gnssModelL2;

    public void setGnssModelMethod(int gnssModelMethod) {
        this.gnssModelMethod = gnssModelMethod;
    }

    public void setGnssModelTrans(int gnssModelTrans) {
        this.gnssModelTrans = gnssModelTrans;
    }

    public void setGnssModelX(float gnssModelX) {
        this.gnssModelX = gnssModelX;
    }

    public void setGnssModelY(float gnssModelY) {
        this.gnssModelY = gnssModelY;
    }

    public void setGnssModelH(float gnssModelH) {
        this.gnssModelH = gnssModelH;
    }

    public void setGnssModelL1(float gnssModelL1) {
        this.gnssModelL1 = gnssModelL1;
    }

    public void setGnssModelL2(float gnssModelL2) {
        this.gnssModelL2 = gnssModelL2;
    }

    /**
     * Only the X, Y and H offsets can be read back, unchanged from the last set call or 0 if never
     * set.
     */
    public float getGnssModelX() {
        return gnssModelX;
    }

    public float getGnssModelY() {
        return gnssModelY;
    }

    public float getGnssModelH() {
        return gnssModelH;
    }
}
