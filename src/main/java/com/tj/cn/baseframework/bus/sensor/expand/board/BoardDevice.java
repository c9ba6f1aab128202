/*
 * Sensor device for a positioning board whose getters read the height system and the antenna
 * setting from its connection. Both cast getConnection() to BoardConnection, so that call must
 * return a BoardConnection or these getters throw ClassCastException.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.base.SD.Parser;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * 板卡设备，连接参数为BoardConnection
 */
public class BoardDevice extends SensorDevice {

    public BoardDevice(String deviceKey, AbsCommunication client, Parser parser) {
        super(deviceKey, client, parser);
    }

    public AntennaEnum getAntSystem() {
        return ((BoardConnection) getConnection()).getAntSystem();
    }

    public AltSystemEnum getAltSystem() {
        return ((BoardConnection) getConnection()).getAltSystem();
    }
}
