/*
 * Per-vehicle state the map keeps: the owner flag and glyph colour are fixed when the car is made,
 * while position and heading are replaced on each report.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

import com.tj.cn.baseframework.bus.tile.base.module.Point2D;

/**
 * A vehicle on the map: position (east, north), heading in degrees and its glyph.
 */
public class Car {
    private final String deviceId;
    private final boolean owner;
    private final MachineCar machineCar;
    /**
     * Volatile so a newly set point reference is seen by other threads; starts as the default
     * Point2D.
     */
    private volatile Point2D curPoint = new Point2D();
    private volatile float degress;

    public Car(String deviceId, boolean bSelf) {
        this.deviceId = deviceId;
        this.owner = bSelf;
        this.machineCar = new MachineCar(bSelf);
    }

    public Point2D getCurPoint() {
        return curPoint;
    }

    public void setCurPoint(Point2D curPoint) {
        this.curPoint = curPoint;
    }

    public float getDegress() {
        return degress;
    }

    public void setDegress(float degress) {
        this.degress = degress;
    }

    public boolean isOwner() {
        return owner;
    }

    public MachineCar getMachineCar() {
        return machineCar;
    }
}
