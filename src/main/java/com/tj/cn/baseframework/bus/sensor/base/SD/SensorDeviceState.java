/*
 * Snapshot of one device's state whose fields are all final. SensorDevice creates a new one on
 * every change and passes it to the server and the node observers. clone builds a new instance
 * from the same four fields rather than calling super.clone.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 设备在某一时刻的状态，type为DeviceStateEnum的类型
 */
public class SensorDeviceState implements Cloneable {
    private final String deviceKey;
    private final int type;
    private final long timestamp;
    private final String msg;

    public SensorDeviceState(String deviceKey, int type, long timestamp, String msg) {
        this.deviceKey = deviceKey;
        this.type = type;
        this.timestamp = timestamp;
        this.msg = msg;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public SensorDeviceState clone() {
        return new SensorDeviceState(deviceKey, type, timestamp, msg);
    }
}
