/*
 * Serial data source on SerialChannel, which also holds the shared-channel join used by the CAN
 * and file sources.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.serial.SerialChannel;

/**
 * 串口数据源；同一地址已有共享通道时加入该通道
 */
public class ImpSerialPort extends AbsCommunication {

    public ImpSerialPort(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, SerialChannel.class);
        joinShared(this);
    }

    /**
     * 加入同一地址的共享通道
     */
    static void joinShared(AbsCommunication client) {
        // A null address gives null here, so the source keeps its own channel.
        TransChannel pooled = TransChannel.shared(client.getConnection().getAddress());
        // Skipping when the pooled channel is already the client's avoids registering it twice.
        if (pooled != null && pooled != client.getChannel()) {
            client.registerChannel(pooled, client.getObserver());
        }
    }
}
