/*
 * Pairs each transport with a code and a display label, and provides lookup by code and a list of
 * the labels.
 */
package com.tj.cn.commonutils.vo;

/**
 * Transport of a device. Codes run from 0 in declaration order, so a spinner position, the code
 * and the index in toArray() are the same; code 0 (CLOSE) is the default of every setting.
 */
public enum DeviceTransEnum {
    CLOSE(0, "关闭"), SerialPort(1, "串口"), CAN(2, "CAN"), HTTP(3, "HTTP"), MQTT(4, "MQTT"), File(5, "文件");

    private final int type;
    private final String name;

    DeviceTransEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the constant of type, CLOSE for an unknown type
     */
    public static DeviceTransEnum fromInt(int type) {
        for (DeviceTransEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return CLOSE;
    }

    /**
     * @return the display names, indexed by type
     */
    public static String[] toArray() {
        DeviceTransEnum[] values = values();
        String[] names = new String[values.length];
        for (DeviceTransEnum value : values) {
            // Each type indexes the array directly, e.g. MQTT with type 4 lands at names[4]. A
            // type at or beyond the number of constants would throw here.
            names[value.type] = value.name;
        }
        return names;
    }
}
