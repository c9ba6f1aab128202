/*
 * Decodes the hall sensor's two registers into speed and direction for a HallObserver. The
 * blocks-per-turn divisor can be changed while polling runs.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusParser;

/**
 * 霍尔传感器的解析器，帧格式见ModbusParser
 * 请求：01 03 00 00 00 02 C4 0B
 * 应答：01 03 04 pp pp dd dd cc cc
 * 	pp pp		每分钟脉冲数（无符号）
 * 	dd dd		方向：0 停止，1 正转，2 反转
 * 转速 = 每分钟脉冲数 / 每转块数（块数未设置时为脉冲数本身）
 */
public class HallParser extends ModbusParser {
    /**
     * It is volatile because setBlock may run on another thread than decode; the new value is seen
     * without a lock.
     */
    private volatile int block;

    public HallParser(String parserName, HallObserver callback, int block) {
        // The address is fixed at 0x01, with two registers from 0x0000.
        super(parserName, callback, 0x01, 0x0000, 2);
        this.block = block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    @Override
    protected void decode(int[] registers) {
        // The mask keeps only the low 16 bits, so the count reads as unsigned: 0xFFFF stays 65535.
        int pulses = registers[0] & 0xFFFF;
        // With 1200 pulses and block 4 the speed is 300. A block of 0 or less leaves it at 1200.
        int speed = block > 0 ? pulses / block : pulses;
        ((HallObserver) getCallback()).hallValue(speed, registers[1]);
    }
}
