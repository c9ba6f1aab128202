/*
 * Base for sensor services whose devices talk over a serial port or a CAN bus. registerDevice
 * picks the communication client from the transport type, wraps it with the parser in a
 * SensorDevice and passes it to the inherited registration. For CAN, the pad type from ConfigUtil
 * decides between ImpCan and ImpCanCp at the time of registration. Any other transport prints a
 * message and registers nothing.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.Parser;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCanCp;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 串口或CAN上的传感器服务（电流、霍尔、倾角仪、编码器、TJS表）：按通讯方式选数据源，注册一个设备
 */
public abstract class ModbusServer<O extends Observer, S extends Subject<O>> extends SensorServer<O, S> {

    protected ModbusServer(String sensorKey) {
        super(sensorKey);
    }

    protected ModbusServer(String sensorKey, SubjectFactory<S> factory) {
        super(sensorKey, factory);
    }

    protected void registerDevice(String deviceKey, ConnectionParam connection, DeviceTransEnum trans, Parser parser) {
        AbsCommunication client;
        switch (trans) {
            case SerialPort:
                client = new ImpSerialPort(deviceKey, connection);
                break;
            case CAN:
                // padType 0 使用本机CAN守护进程，其他平板使用厂商CAN接口
                client = ConfigUtil.getInstance().getPadType() == 0
                        ? new ImpCan(deviceKey, connection) : new ImpCanCp(deviceKey, connection);
                break;
            // No exception is thrown, so the caller gets no device and no error signal apart from
            // the printed line.
            default:
                System.out.println("该服务不支持此通讯");
                return;
        }
        registerDevice(new SensorDevice(deviceKey, client, parser));
    }
}
