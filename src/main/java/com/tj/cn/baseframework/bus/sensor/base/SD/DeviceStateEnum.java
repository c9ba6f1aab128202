/*
 * Connection states that a SensorDevice reports, each with the numeric type stored in
 * SensorDeviceState and a default message.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 设备状态
 */
public enum DeviceStateEnum {
    DISCONNECT(0, "断开连接"),
    CONNECT(1, "连接成功"),
    FAIL(2, "连接失败"),
    RECV(3, "接收数据");

    private final int type;
    private final String msg;

    DeviceStateEnum(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 未知的类型返回DISCONNECT
     */
    public static DeviceStateEnum int2map(int type) {
        // Linear scan over the four values. Example: int2map(2) gives FAIL, and int2map(7) gives
        // DISCONNECT.
        for (DeviceStateEnum state : values()) {
            if (state.type == type) {
                return state;
            }
        }
        return DISCONNECT;
    }
}
