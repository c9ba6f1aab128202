package com.tj.cn.baseframework.bus.sensor.expand.electric;

/**
 * 电流（剂量）读数回调
 */
public interface ElectricParserCallback {
    /**
     * Receives each decoded current value from the electric parser.
     */
    void electricNotify(float value);
}
