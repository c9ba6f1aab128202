/*
 * Maps stored integer codes to height systems by a linear search of the constants.
 */
package com.tj.cn.commonutils.vo;

/**
 * Height system of projected points: ALTITUDE keeps the receiver's altitude, GEODETIC adds the
 * height anomaly.
 */
public enum AltSystemEnum {
    ALTITUDE(0), GEODETIC(1);

    private final int code;

    AltSystemEnum(int code) {
        this.code = code;
    }

    /**
     * @return the constant of code, ALTITUDE for an unknown code
     */
    public static AltSystemEnum int2Mode(int code) {
        // Falls back instead of throwing, so any stored integer yields a constant.
        for (AltSystemEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return ALTITUDE;
    }
}
