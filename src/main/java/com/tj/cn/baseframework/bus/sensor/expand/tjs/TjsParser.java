/*
 * Scales the compaction meter's four registers and hands them to a TjsObserver.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusParser;

/**
 * TJS压实度表的解析器，帧格式见ModbusParser
 * 请求：01 03 00 00 00 04 44 09
 * 应答：01 03 08 ff ff aa aa vv vv gg gg cc cc
 * 	ff ff		频率，单位0.1Hz（例如 01 18 为 28.0Hz）
 * 	aa aa		振幅，单位0.01mm
 * 	vv vv		VCV，单位0.1
 * 	gg gg		加速度，单位0.01g
 */
public class TjsParser extends ModbusParser {

    public TjsParser(String parserName, TjsObserver callback) {
        // The address is fixed at 0x01, with four registers from 0x0000, matching "00 04" in the
        // request.
        super(parserName, callback, 0x01, 0x0000, 4);
    }

    /**
     * Tenths divide by 10 and hundredths by 100: an amplitude of 150 gives 1.50 mm, and a VCV of
     * 35 gives 3.5.
     */
    @Override
    protected void decode(int[] registers) {
        ((TjsObserver) getCallback()).notifyTJSValue(registers[0] / 10f, registers[1] / 100f,
                registers[2] / 10f, registers[3] / 100f);
    }
}
