/*
 * Called by SensorNode.reqSensorServerState once for each device of every registered server.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;

/**
 * 应答各服务设备的最近状态，componentKey为服务键
 */
public interface IRespSensorState {
    void respState(String componentKey, SensorDeviceState state);
}
