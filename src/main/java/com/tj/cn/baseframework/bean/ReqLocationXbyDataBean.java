/*
 * Extends the common location report with fields of its own, while the inherited ones are still
 * filled through the parent's setters. Every field here is write-only as well, and the primitive
 * fields default to 0 when unset.
 */
package com.tj.cn.baseframework.bean;

/**
 * Location report of the third platform type: the common report plus fix quality, plane
 * coordinates, drum width and the current task.
 */
public class ReqLocationXbyDataBean extends ReqLocationDataBean {

    private int satelliteNumb;
    /**
     * Fix-quality value kept as the raw int it is set to.
     */
    private int gpsQualitylnd1;
    private double north;
    private double east;
    private double height;
    private float wheelWidth;
    /**
     * A String here, while ReqJoinOrOutTask holds its task id as an int.
     */
    private String taskId;

    public void setSatelliteNumb(int satelliteNumb) {
        this.satelliteNumb = satelliteNumb;
    }

    public void setGpsQualitylnd1(int gpsQualitylnd1) {
        this.gpsQualitylnd1 = gpsQualitylnd1;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWheelWidth(float wheelWidth) {
        this.wheelWidth = wheelWidth;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
