/*
 * Registers the single TJS device on a Modbus server, with a parser that holds the inherited
 * subject, a TjsSubject as the factory passed to super() builds it. TjsSubject is also a
 * TjsObserver, so each reading the parser reports through it is passed on to every observer bound
 * to the server.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * TJS压实度表服务：轮询频率、振幅、VCV、加速度，交给观察者
 */
public class TjsServer extends ModbusServer<TjsObserver, TjsServer.TjsSubject> {

    public TjsServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, int type) {
        super(sensorKey, new SubjectFactory<TjsSubject>() {
            @Override
            public TjsSubject create() {
                return new TjsSubject();
            }
        });
        // 只有一种表协议，type 不改变帧格式
        registerDevice(SensorDeviceRegistry.TJS, connection, trans, new TjsParser(SensorDeviceRegistry.TJS, subject));
    }

    /**
     * Forwards each reading with the same four values to every bound observer through notifyEach,
     * so the parser can treat the whole observer set as one observer.
     */
    static class TjsSubject extends Subject<TjsObserver> implements TjsObserver {
        @Override
        public void notifyTJSValue(float fre, float amp, float vcv, float acc) {
            notifyEach(o -> o.notifyTJSValue(fre, amp, vcv, acc));
        }
    }
}
