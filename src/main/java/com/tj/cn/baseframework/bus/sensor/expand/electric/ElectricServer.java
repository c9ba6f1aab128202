/*
 * Sets up the current sensor as a Modbus-polled device and fans its readings out to observers.
 * ElectricParser is given the server itself as callback. Each value therefore arrives in
 * electricNotify and is passed to the subject, which calls every registered ElectricObserver.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 电流传感器服务：按1秒周期下发ElectricParser的读指令，把每个读数交给观察者
 */
public class ElectricServer extends ModbusServer<ElectricObserver, ElectricServer.ElectricSubject> implements ElectricParserCallback {

    public ElectricServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        // The factory supplies the subject that the base class stores in the subject field used by
        // electricNotify.
        super(sensorKey, new SubjectFactory<ElectricSubject>() {
            @Override
            public ElectricSubject create() {
                return new ElectricSubject();
            }
        });
        // Passing this as the parser's callback routes every reading through electricNotify.
        registerDevice(SensorDeviceRegistry.ELECTRIC, connection, trans,
                new ElectricParser(SensorDeviceRegistry.ELECTRIC, this));
    }

    @Override
    public void electricNotify(float value) {
        subject.notifyElectric(value);
    }

    /**
     * The subject is itself an ElectricObserver, so one call on it reaches all registered
     * observers.
     */
    static class ElectricSubject extends Subject<ElectricObserver> implements ElectricObserver {
        @Override
        public void notifyElectric(float elec) {
            notifyEach(o -> o.notifyElectric(elec));
        }
    }
}
