/*
 * Wraps a raw byte array as a Wrapper; the array is stored and returned as given, without a copy.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 字节数据包
 */
public class ByteWrapper extends Wrapper {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
