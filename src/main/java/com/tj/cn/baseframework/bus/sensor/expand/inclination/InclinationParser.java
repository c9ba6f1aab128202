/*
 * Turns the inclinometer's three registers into degrees and hands them to InclinationServer. They
 * go there rather than to observers because the server first applies the zero offsets.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusParser;

/**
 * 倾角仪的解析器，帧格式见ModbusParser，地址为设置中的角度仪地址
 * 请求：aa 03 00 00 00 03 cc cc
 * 应答：aa 03 06 xx xx yy yy zz zz cc cc
 * 	xx xx		X轴角度，有符号，单位0.01度（例如 FF 38 为 -2.00）
 * 	yy yy		Y轴角度，同上
 * 	zz zz		Z轴角度，同上
 */
public class InclinationParser extends ModbusParser {

    public InclinationParser(String parserName, InclinationServer callback, int address) {
        // It reads three registers, X, Y and Z, from 0x0000 at the configured address.
        super(parserName, callback, address, 0x0000, 3);
    }

    /**
     * Each register is divided by 100, so 250 gives 2.5 degrees; the callback must be an
     * InclinationServer for the cast to hold.
     */
    @Override
    protected void decode(int[] registers) {
        ((InclinationServer) getCallback()).rawAngle(registers[0] / 100f, registers[1] / 100f, registers[2] / 100f);
    }
}
