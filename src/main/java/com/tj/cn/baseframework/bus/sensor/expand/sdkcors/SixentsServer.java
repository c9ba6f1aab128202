/*
 * Registers the SDK corrections device when the transport is not CLOSE. The device is an ImpApi
 * client that receives the whole SdkCorsParam and has no parser, so corrections pass as raw
 * frames.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpApi;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Corrections from the SDK (device SIXENTS). The SDK talks to its own host, so every open
 * transport uses it; corrections leave as raw frames to the output bridge, GGA comes in through
 * the input bridge.
 */
public class SixentsServer extends SensorServer {

    public SixentsServer(String sensorKey, SdkCorsParam connection, DeviceTransEnum trans) {
        super(sensorKey);
        // Every transport except CLOSE leads to the same ImpApi client; CLOSE registers nothing.
        if (trans != DeviceTransEnum.CLOSE) {
            ImpApi client = new ImpApi(SensorDeviceRegistry.SIXENTS, connection);
            registerDevice(new SensorDevice(SensorDeviceRegistry.SIXENTS, client, null));
        }
    }
}
