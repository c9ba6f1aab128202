/*
 * Registers one IoT device that talks MQTT. No parser is attached, so received data is handled as
 * raw frames by the base device.
 */
package com.tj.cn.baseframework.bus.sensor.expand.iot;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttChannel;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;

/**
 * IoT link (device IOT) over MQTT.
 */
public class IotServer extends SensorServer {

    public IotServer(String sensorKey, MqttConnection connection) {
        super(sensorKey);
        // An empty anonymous subclass lets AbsCommunication be created directly, with MqttChannel
        // as its channel class.
        AbsCommunication client = new AbsCommunication(SensorDeviceRegistry.IOT, connection, MqttChannel.class) {
        };
        registerDevice(new SensorDevice(SensorDeviceRegistry.IOT, client, null));
    }
}
