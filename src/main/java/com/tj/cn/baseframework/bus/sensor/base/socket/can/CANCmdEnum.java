/*
 * Command codes for the CAN service protocol; each constant carries a fixed int read through
 * getCmd, independent of ordinal().
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.can;

/**
 * 本地CAN服务协议的命令字。取值由该服务定义，随设备而定
 */
public enum CANCmdEnum {
    BAUDRATE(0x01),
    START(0x02),
    STOP(0x03),
    SEND(0x04);

    private final int cmd;

    CANCmdEnum(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
