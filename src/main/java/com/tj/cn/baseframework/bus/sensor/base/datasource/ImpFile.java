/*
 * Data source on FileChannel that, like ImpCan, calls ImpSerialPort.joinShared so sources with the
 * same file address share one pooled channel.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.file.FileChannel;

/**
 * 文件数据源：读取记录的设备输出
 */
public class ImpFile extends AbsCommunication {

    public ImpFile(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, FileChannel.class);
        ImpSerialPort.joinShared(this);
    }
}
