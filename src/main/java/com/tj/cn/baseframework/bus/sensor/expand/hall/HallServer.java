/*
 * Polls the hall sensor and publishes each speed and direction to observers. The parser is built
 * with the current blocks-per-turn from settings. It reports directly to the subject, which fans
 * each value out. The parser is kept in a field so hallThreshold can push a changed setting into
 * it while polling continues.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 霍尔传感器服务：轮询转速和方向，交给观察者（方向为原值，正反转的对调由界面处理）
 */
public class HallServer extends ModbusServer<HallObserver, HallServer.HallSubject> {
    /**
     * Kept in a field so hallThreshold can update the divisor of the live parser.
     */
    private final HallParser parser;

    public HallServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<HallSubject>() {
            @Override
            public HallSubject create() {
                return new HallSubject();
            }
        });
        // Here the subject, not the server, is the callback, so readings reach observers without
        // passing through this class.
        parser = new HallParser(SensorDeviceRegistry.HALL, subject, ConfigUtil.getInstance().getHallBlock());
        registerDevice(SensorDeviceRegistry.HALL, connection, trans, parser);
    }

    /**
     * 重新读取设置中的每转块数
     */
    public void hallThreshold() {
        // The next decoded reading uses the new divisor; earlier ones are not recomputed.
        parser.setBlock(ConfigUtil.getInstance().getHallBlock());
    }

    /**
     * Being a HallObserver itself, the subject can be the parser's callback and forward each call
     * to all observers.
     */
    static class HallSubject extends Subject<HallObserver> implements HallObserver {
        @Override
        public void hallValue(int speed, int direction) {
            notifyEach(o -> o.hallValue(speed, direction));
        }
    }
}
