/*
 * Builds a Modbus RTU read-registers request (function 03) once in the constructor and registers
 * it under the name Request, then checks and decodes the replies. searchFrame scans a receive
 * buffer for the first position where a reply of the expected fixed length has the right address,
 * function code, byte count and CRC. parserFrame re-checks the cut frame, turns each big-endian
 * register pair into a signed value and hands the array to decode, which subclasses override.
 * Address and count are fixed per instance and shared by both paths.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Arrays;

/**
 * Modbus RTU 读寄存器的解析器（霍尔、倾角仪、编码器、TJS表共用）
 * 请求：aa 03 ss ss nn nn cc cc
 * 	aa			设备地址（设置中给出地址时用该地址，否则为01）
 * 	03			功能码
 * 	ss ss		起始寄存器，高位在前
 * 	nn nn		寄存器个数，高位在前
 * 	cc cc		CRC-16/MODBUS（多项式0xA001，初值0xFFFF）校验前面所有字节，低位在前
 * 应答：aa 03 bb xx xx … cc cc
 * 	bb			字节数 = 2 × 寄存器个数
 * 	xx xx		每个寄存器，高位在前，有符号16位
 * 	cc cc		同上的CRC；地址、功能码、字节数或CRC不对的应答丢弃
 * 寄存器的含义见各传感器的解析器。
 */
public class ModbusParser extends MultiSensorStrategy {
    private static final String REQUEST = "Request";
    private final int address;
    private final int count;

    public ModbusParser(String parserName, Object callback, int address, int start, int count) {
        super(parserName, callback);
        this.address = address;
        this.count = count;
        // Address, start and count are truncated to bytes; for example, address 1, start 0x0010
        // and count 2 give 01 03 00 10 00 02, followed by the CRC.
        byte[] request = {(byte) address, 0x03, (byte) (start >> 8), (byte) start, (byte) (count >> 8), (byte) count, 0, 0};
        int crc = crc16(request, 0, 6);
        // The CRC is written low byte first, then high byte, as Modbus RTU sends it.
        request[6] = (byte) crc;
        request[7] = (byte) (crc >> 8);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(request);
        registerRequest(REQUEST, byteWrapper);
    }

    @Override
    public byte[] searchFrame(byte[] bytes, int cursor) {
        // Reply length is 5 bytes (address, function, byte count and two CRC bytes) plus 2 per
        // register; count 2 gives 9 bytes.
        int length = 5 + 2 * count;
        // Starts at cursor and slides one byte at a time, so garbage before a reply is skipped;
        // the result is null until a whole valid frame is in the buffer.
        for (int i = cursor; i + length <= bytes.length; i++) {
            if (isFrame(bytes, i, length)) {
                return Arrays.copyOfRange(bytes, i, i + length);
            }
        }
        return null;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        byte[] frame = ((ByteWrapper) wrapper).getBytes();
        if (frame == null || frame.length != 5 + 2 * count || !isFrame(frame, 0, frame.length)) {
            return false;
        }
        int[] registers = new int[count];
        for (int i = 0; i < count; i++) {
            // The cast to short sign-extends, so bytes FF FE give -2 rather than 65534.
            registers[i] = (short) (((frame[3 + 2 * i] & 0xFF) << 8) | (frame[4 + 2 * i] & 0xFF));
        }
        decode(registers);
        return true;
    }

    /**
     * 一帧校验通过后的寄存器值，由各传感器的解析器换算并回调
     */
    protected void decode(int[] registers) {
    }

    private boolean isFrame(byte[] bytes, int at, int length) {
        // The header checks come first, so the CRC is computed only for plausible frames.
        if ((bytes[at] & 0xFF) != address || bytes[at + 1] != 0x03 || (bytes[at + 2] & 0xFF) != 2 * count) {
            return false;
        }
        int crc = crc16(bytes, at, length - 2);
        // crc never exceeds 0xFFFF, so crc >> 8 is exactly the high byte.
        return (bytes[at + length - 2] & 0xFF) == (crc & 0xFF) && (bytes[at + length - 1] & 0xFF) == (crc >> 8);
    }

    private static int crc16(byte[] bytes, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // Reflected shift with polynomial 0xA001: the low bit decides whether to XOR after
                // shifting right.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
