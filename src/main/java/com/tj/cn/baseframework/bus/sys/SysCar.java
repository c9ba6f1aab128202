package com.tj.cn.baseframework.bus.sys;

/**
 * Another vehicle on the platform link, listed by its device id.
 */
public class SysCar {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
