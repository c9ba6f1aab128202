/*
 * Holds the string keys that name each sensor device and its data source, as public constants so
 * servers and devices share one spelling; CanInitServer, for instance, keys both its ImpCan source
 * and its CanInitDevice with CAN_INIT. Each value equals its constant's name except CAN_INIT,
 * whose value is CAN0_INIT, so code that matches on the text must use that string.
 */
package com.tj.cn.baseframework.bus.sensor.base.SR;

/**
 * Every member is a static final string, so the keys are read without creating an instance.
 */
public class SensorDeviceRegistry {
    /**
     * 板子信息传感器
     */
    public final static String BOARD = "BOARD";

    /**
     * CAN0初始化传感器
     */
    public final static String CAN_INIT = "CAN0_INIT";

    /**
     * 成像雷达传感器
     */
    public final static String TJS = "TJS";

    /**
     * 光纤陀螺传感器
     */
    public final static String SIXENTS = "SIXENTS";

    /**
     * 光纤陀螺倾斜角传感器
     */
    public final static String INCLINATION = "INCLINATION";

    /**
     * NTRIP传感器
     */
    public final static String NTRIP = "NTRIP";

    /**
     * 电台传感器
     */
    public final static String RADIO = "RADIO";

    /**
     * 上传感知信息传感器
     */
    public final static String TASK = "TASK";

    /**
     * 上传存储文件传感器
     */
    public final static String UPLOAD = "UPLOAD";

    /**
     * 系统事件传感器
     */
    public final static String SYS = "SYS";

    /**
     * 霍尔传感器
     */
    public final static String HALL = "HALL";

    /**
     * 电池信息传感器
     */
    public final static String ELECTRIC = "ELECTRIC";

    /**
     * 频率
     */
    public final static String RATE_HTTP = "RATE_HTTP";

    /**
     * LOG
     */
    public final static String LOG = "LOG";

    /**
     * IOT
     */
    public final static String IOT = "IOT";

    /**
     * 轮速计
     */
    public final static String ENCODER = "ENCODER";
}
