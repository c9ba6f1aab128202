/*
 * Maps a stored integer to a device's send mode; 1 means ACTIVE and every other value means
 * PASSIVE.
 */
package com.tj.cn.commonutils.vo;

/**
 * ACTIVE devices send by themselves; PASSIVE devices are polled.
 */
public enum DeviceActiveEnum {
    PASSIVE(0), ACTIVE(1);

    private final int code;

    DeviceActiveEnum(int code) {
        this.code = code;
    }

    /**
     * @return the constant of code, PASSIVE for an unknown code
     */
    public static DeviceActiveEnum fromInt(int code) {
        for (DeviceActiveEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return PASSIVE;
    }
}
