/*
 * Immutable CAN frame built from an operation code, a frame ID and data bytes. The length is taken
 * from the data array on each call, so it always matches the data. The extend and rtf flags have
 * no setters and stay 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

/**
 * CAN帧：帧ID、数据长度、扩展帧标志、远程帧标志、数据
 */
public class CanWrapper extends Wrapper {
    private final int canId;
    private final byte[] data;
    private int extend;
    private int rtf;

    public CanWrapper(int method, int canId, byte[] data) {
        super(method);
        this.canId = canId;
        this.data = data;
    }

    public int getCanId() {
        return canId;
    }

    public int getDlc() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }

    public int getExtend() {
        return extend;
    }

    public int getRtf() {
        return rtf;
    }

    @Override
    public String toString() {
        // The ID is printed in hex without leading zeros; for example, canId 399 prints as
        // id=0x18f.
        return "id=0x" + Integer.toHexString(canId) + " dlc=" + data.length + " data=" + ByteUtils.bytesToHex(data);
    }
}
