package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 设备数据流的日志记录项
 */
public class SensorDeviceStream {
}
