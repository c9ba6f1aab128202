/*
 * Mutable settings for one device connection, identified by a fixed address string and read by
 * SensorDevice. The defaults are: not shared, no sentinel, a 60 s sentinel timeout, serial type 0,
 * passive, a 1000 ms poll period and pad type 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

/**
 * 连接参数。地址为 "设备:波特率"（Generator.encodeAddress），设备也可以是CAN口、主机或URL，波特率也可以是端口
 */
public class ConnectionParam {
    private final String address;
    private boolean shared = false;
    private boolean sentinel = false;
    /**
     * Milliseconds without received data after which the sentinel in SensorDevice resets the
     * channel. It is used only when sentinel is true.
     */
    private long sentinelTime = 60 * 1000;
    private int serialType = 0;
    /**
     * When false and the parser is a MultiSensorStrategy, SensorDevice polls the device itself
     * every period milliseconds.
     */
    private boolean active = false;
    /**
     * Poll period in milliseconds; SensorDevice replaces zero or negative values with 1000.
     */
    private int period = 1000;
    private int padType = 0;
    private boolean record = false;
    private boolean hex = false;

    public ConnectionParam(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 在最后一个':'处拆分地址（Generator.decodeAddress），带上串口类型
     */
    public DeviceConnection parser() {
        DeviceConnection connection = Generator.decodeAddress(address);
        // A new DeviceConnection is built from the decoded device and baud rate so that the serial
        // type held here is carried along.
        return new DeviceConnection(connection.getDevice(), connection.getBaudrate(), serialType);
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isSentinel() {
        return sentinel;
    }

    public void setSentinel(boolean sentinel) {
        this.sentinel = sentinel;
    }

    public long getSentinelTime() {
        return sentinelTime;
    }

    public void setSentinelTime(long sentinelTime) {
        this.sentinelTime = sentinelTime;
    }

    public void setSerialType(int serialType) {
        this.serialType = serialType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPadType() {
        return padType;
    }

    public void setPadType(int padType) {
        this.padType = padType;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setHex(boolean hex) {
        this.hex = hex;
    }
}
