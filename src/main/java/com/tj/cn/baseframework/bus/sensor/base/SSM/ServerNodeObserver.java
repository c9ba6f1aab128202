/*
 * Single-method callback through which an implementer receives each reported SensorDeviceState.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;

/**
 * 设备状态观察者
 */
public interface ServerNodeObserver {
    void notifyDeviceState(SensorDeviceState state);
}
