/*
 * Maps stored integer codes to antenna mountings; the codes follow declaration order, from 0 for
 * LEFT to 3 for BEHIND.
 */
package com.tj.cn.commonutils.vo;

/**
 * Mounting of the GNSS antenna pair relative to the machine.
 */
public enum AntennaEnum {
    LEFT(0), RIGHT(1), FRONT(2), BEHIND(3);

    private final int code;

    AntennaEnum(int code) {
        this.code = code;
    }

    /**
     * @return the constant of code, BEHIND for an unknown code
     */
    public static AntennaEnum int2mode(int code) {
        for (AntennaEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return BEHIND;
    }
}
