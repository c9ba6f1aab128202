/*
 * Immutable connection settings; FileChannel, for one, reads device as a file path and baudrate as
 * its read pace.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 设备连接参数：设备（串口路径、CAN口、主机或URL）、波特率（或端口）、串口类型
 */
public class DeviceConnection {
    private final String device;
    private final int baudrate;
    private final int type;

    /**
     * Type defaults to 0 when only device and rate are given.
     */
    public DeviceConnection(String device, int baudrate) {
        this(device, baudrate, 0);
    }

    public DeviceConnection(String device, int baudrate, int type) {
        this.device = device;
        this.baudrate = baudrate;
        this.type = type;
    }

    public String getDevice() {
        return device;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public int getType() {
        return type;
    }
}
