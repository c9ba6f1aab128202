/*
 * Registers the encoder as a Modbus-polled device at the configured address. It reads two
 * registers from start register 0x0000, matching the request's "00 02". The server is built
 * without a subject factory, and the parser has a null callback, so the device runs and reports
 * state but decoded counts go nowhere.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusParser;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 编码器服务：按设置的频率轮询编码器（帧格式见ModbusParser，地址为设置中的编码器地址）
 * 请求：aa 03 00 00 00 02 cc cc
 * 应答：aa 03 04 hh hh ll ll cc cc		hh hh ll ll 为32位脉冲计数，高字在前
 * 没有使用读数的观察者，设备状态照常上报。
 */
public class EncoderServer extends ModbusServer<Observer, Subject<Observer>> {

    public EncoderServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, int type, int address) {
        // Only the key is passed here, unlike the servers that hand the base class a
        // SubjectFactory.
        super(sensorKey);
        // 只有一种编码器协议，type 不改变帧格式
        registerDevice(SensorDeviceRegistry.ENCODER, connection, trans,
                new ModbusParser(SensorDeviceRegistry.ENCODER, null, address, 0x0000, 2));
    }
}
