/*
 * Value that MouldComponent builds inside the package from a BoardTrack, the calibrated speed and
 * the mould point. Every field except angle is set only in the constructor. Because every field is
 * a primitive, clone's field copy is a complete, independent copy.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;

/**
 * One board fix with the machine (mould) point, the calibrated speed (km/h) and a double heading
 * (degrees clockwise from north). X is north, Y is east.
 */
public class MouldTrack implements Cloneable {
    /**
     * Machine point after the GNSS model offset, or the raw antenna point when the model is off.
     */
    private double mouldX;
    private double mouldY;
    private double mouldH;
    /**
     * Antenna point exactly as the board reported it, kept alongside the mould point.
     */
    private double x1;
    private double y1;
    private double h1;
    private double angle;
    /**
     * Speed after calibration, not the raw board speed.
     */
    private double speed;
    private double altGps;
    private double lat1;
    private double lng1;
    private int gpsQualitylnd1;
    private int satelliteNumb;
    private long timestamp;

    MouldTrack(BoardTrack t, double speed, double[] mould) {
        // mould must hold at least three values in X, Y, H order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        this.mouldX = mould[0];
        this.mouldY = mould[1];
        this.mouldH = mould[2];
        this.x1 = t.getX1();
        this.y1 = t.getY1();
        this.h1 = t.getH1();
        this.angle = t.getAngle();
        this.speed = speed;
        this.altGps = t.getAltGps();
        this.lat1 = t.getLat1();
        this.lng1 = t.getLng1();
        this.gpsQualitylnd1 = t.getGpsQualitylnd1();
        this.satelliteNumb = t.getSatelliteNumb();
        this.timestamp = t.getTimestamp();
    }

    @Override
    public MouldTrack clone() {
        try {
            return (MouldTrack) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur because the class implements Cloneable, so it is rethrown as an error
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    public double getMouldX() {
        return mouldX;
    }

    public double getMouldY() {
        return mouldY;
    }

    public double getMouldH() {
        return mouldH;
    }

    public double getX1() {
        return x1;
    }

    public double getY1() {
        return y1;
    }

    public double getH1() {
        return h1;
    }

    public double getAngle() {
        return angle;
    }

    /**
     * The only setter; it lets an observer change the heading on its own clone.
     */
    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAltGps() {
        return altGps;
    }

    public double getLat1() {
        return lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public int getGpsQualitylnd1() {
        return gpsQualitylnd1;
    }

    public int getSatelliteNumb() {
        return satelliteNumb;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
