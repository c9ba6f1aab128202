/*
 * Write-only bean for one location fix: the setters fill it and the class has no getters. The
 * numeric fields are primitives, so any field left unset holds 0. This means an unset coordinate,
 * speed or fix time cannot be told apart from a real zero.
 */
package com.tj.cn.baseframework.bean;

/**
 * One location report of this machine; presentTs is the fix time.
 */
public class ReqLocationDataBean {

    private String machineName;
    private String machineUuid;
    private double lat;
    private double lng;
    private float elevation;
    private float angle;
    private float speed;
    /**
     * Fix time as a long; 0 when never set.
     */
    private long presentTs;

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setMachineUuid(String machineUuid) {
        this.machineUuid = machineUuid;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPresentTs(long presentTs) {
        this.presentTs = presentTs;
    }
}
