/*
 * Mutable holder of one vehicle report: device id, two survey coordinates and a heading.
 * SysComponent keeps reports keyed by device id, and TileComponent swaps X and Y to place the car
 * on the map as (east, north).
 */
package com.tj.cn.baseframework.bus.sys;

/**
 * Another vehicle on the platform link, listed by its device id. CoordX is north, CoordY east.
 */
public class SysCar {
    private String deviceId;
    private double coordX;
    private double coordY;
    private float angle;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public double getCoordX() {
        return coordX;
    }

    public void setCoordX(double coordX) {
        this.coordX = coordX;
    }

    public double getCoordY() {
        return coordY;
    }

    public void setCoordY(double coordY) {
        this.coordY = coordY;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
