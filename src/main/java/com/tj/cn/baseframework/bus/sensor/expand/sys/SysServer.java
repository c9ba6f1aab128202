package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcp;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Link to the platform (device SYS). Its states drive the online icon; track rows go out packed
 * by SysTrackModel.toBinary.
 */
public class SysServer extends SensorServer {
    private SensorDevice device;

    public SysServer(String sensorKey, DeviceTransEnum trans, ConnectionParam connection) {
        super(sensorKey);
        AbsCommunication client;
        switch (trans) {
            case SerialPort:
                client = new ImpSerialPort(SensorDeviceRegistry.SYS, connection);
                break;
            case File:
                client = new ImpFile(SensorDeviceRegistry.SYS, connection);
                break;
            case HTTP:
                client = new ImpTcp(SensorDeviceRegistry.SYS, connection);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                return;
        }
        device = new SensorDevice(SensorDeviceRegistry.SYS, client, null);
        registerDevice(device);
    }

    /**
     * Writes one track row to the link; true when it was handed to a connected link.
     */
    public boolean notifyOwnerTrack(SysTrackModel model) {
        if (device == null) {
            return false;
        }
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(model.toBinary());
        return device.blockWrite(wrapper);
    }
}
