/*
 * Plain mutable holder for one board track point, with a getter and a setter per field and no
 * checks or conversions. Values are stored exactly as set, and every field is zero until set.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

/**
 * 板卡一个历元的平面轨迹点：天线1、2的平面坐标与高程，方位角（度），经纬度，GPS高度，时间戳（毫秒），
 * 定位质量，卫星数，速度（km/h）
 */
public class BoardTrack {
    /**
     * Plane coordinates and height of antenna 1; x2, y2 and h2 hold the same values for antenna 2.
     */
    private double x1;
    private double y1;
    private double h1;
    private double x2;
    private double y2;
    private double h2;
    /**
     * Angle and speed are floats, while coordinates and heights are doubles, so double inputs need
     * a cast before setting.
     */
    private float angle;
    /**
     * Latitude and longitude are kept for antenna 1 only; there are no matching fields for antenna
     * 2.
     */
    private double lat1;
    private double lng1;
    private double altGps;
    private long timestamp;
    /**
     * Fix quality of antenna 1; the next field holds antenna 2's.
     */
    private int gpsQualitylnd1;
    private int gpsQualitylnd2;
    /**
     * Number of satellites in use; there is no range check, so any int is accepted.
     */
    private int satelliteNumb;
    /**
     * Speed in km/h, stored as a float.
     */
    private float speed;

    /**
     * The accessors below pass values through unchanged, so units and ranges are whatever the
     * caller sets.
     */
    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public double getH1() {
        return h1;
    }

    public void setH1(double h1) {
        this.h1 = h1;
    }

    public double getX2() {
        return x2;
    }

    public void setX2(double x2) {
        this.x2 = x2;
    }

    public double getY2() {
        return y2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    public double getH2() {
        return h2;
    }

    public void setH2(double h2) {
        this.h2 = h2;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public double getAltGps() {
        return altGps;
    }

    public void setAltGps(double altGps) {
        this.altGps = altGps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getGpsQualitylnd1() {
        return gpsQualitylnd1;
    }

    public void setGpsQualitylnd1(int gpsQualitylnd1) {
        this.gpsQualitylnd1 = gpsQualitylnd1;
    }

    public int getGpsQualitylnd2() {
        return gpsQualitylnd2;
    }

    public void setGpsQualitylnd2(int gpsQualitylnd2) {
        this.gpsQualitylnd2 = gpsQualitylnd2;
    }

    public int getSatelliteNumb() {
        return satelliteNumb;
    }

    public void setSatelliteNumb(int satelliteNumb) {
        this.satelliteNumb = satelliteNumb;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
