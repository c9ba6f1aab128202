/*
 * Maps a stored integer to the heading source: GNSS for 0 and TRACK for 1.
 */
package com.tj.cn.commonutils.vo;

/**
 * Source of the heading.
 */
public enum CourseEnum {
    GNSS(0), TRACK(1);

    private final int code;

    CourseEnum(int code) {
        this.code = code;
    }

    /**
     * @return the constant of code, GNSS for an unknown code
     */
    public static CourseEnum fromInt(int code) {
        for (CourseEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return GNSS;
    }
}
