/*
 * Opens the radio port that receives corrections. Only a serial transport registers a device,
 * which has no parser. With any other transport a message is printed and the server has no device.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Radio port (device RADIO): the correction bridges write RTCM to it; what it receives is not used.
 */
public class RadioServer extends SensorServer {

    public RadioServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey);
        // Serial is the only accepted transport.
        if (trans == DeviceTransEnum.SerialPort) {
            ImpSerialPort client = new ImpSerialPort(SensorDeviceRegistry.RADIO, connection);
            registerDevice(new SensorDevice(SensorDeviceRegistry.RADIO, client, null));
        } else {
            System.out.println("该服务不支持此通讯");
        }
    }
}
