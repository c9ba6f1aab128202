/*
 * Mutable CAN port descriptor; toString joins both values, so port 0 at 500000 prints
 * "can0@500000", and the baud rate has no getter.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.can;

/**
 * CAN口及其波特率
 */
public class CANInterface {
    private int canName;
    private int baudrate;

    public int getCanName() {
        return canName;
    }

    public void setCanName(int canName) {
        this.canName = canName;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    @Override
    public String toString() {
        return "can" + canName + "@" + baudrate;
    }
}
