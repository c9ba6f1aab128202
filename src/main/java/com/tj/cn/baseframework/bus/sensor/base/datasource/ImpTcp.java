/*
 * TCP data source on TcpChannel; unlike the serial, CAN and file sources it never calls
 * joinShared, so each instance keeps its own channel.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.tcp.TcpChannel;

/**
 * Data source on a TCP client to host:port.
 */
public class ImpTcp extends AbsCommunication {

    public ImpTcp(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, TcpChannel.class);
    }
}
