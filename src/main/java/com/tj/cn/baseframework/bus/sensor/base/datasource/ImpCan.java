/*
 * CAN data source on CanChannel; after the base constructor sets up its own channel, it reuses
 * ImpSerialPort.joinShared to switch to any pooled channel for the same address.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.can.CanChannel;

/**
 * CAN数据源（本地CAN服务）；同一CAN口已有共享通道时加入该通道
 */
public class ImpCan extends AbsCommunication {

    public ImpCan(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, CanChannel.class);
        ImpSerialPort.joinShared(this);
    }
}
