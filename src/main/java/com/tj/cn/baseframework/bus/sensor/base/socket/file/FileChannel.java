/*
 * Replays a recorded file as a channel: beforeConnect takes path and rate from the parsed
 * connection, process starts a reader thread, and afterDisConnect stops it by clearing reader and
 * interrupting.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.file;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 文件通道：按波特率的节奏读出记录的设备输出（每10ms读baud/1000字节，波特率为0时1024字节），到达文件末尾后继续等待
 */
public class FileChannel extends TransChannel {
    private static final String TAG = "FileChannel";
    private String path;
    private int baudrate;
    private volatile Thread reader;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        DeviceConnection deviceConnection = connection.parser();
        this.path = deviceConnection.getDevice();
        this.baudrate = deviceConnection.getBaudrate();
    }

    @Override
    public void process() {
        // Example: 115200 baud gives 115-byte reads, while 9600 gives 9 and is raised to the
        // 64-byte floor.
        final int size = baudrate == 0 ? 1024 : Math.max(64, baudrate / 1000);
        reader = new Thread(() -> {
            try (InputStream in = new FileInputStream(path)) {
                onConnect();
                byte[] buffer = new byte[size];
                // reader is assigned before start, so this holds until afterDisConnect or a new
                // process call replaces the field.
                while (reader == Thread.currentThread()) {
                    // At end of file read returns -1, so the loop keeps sleeping and picks up
                    // bytes appended later.
                    int len = in.read(buffer);
                    if (len > 0) {
                        ByteWrapper wrapper = new ByteWrapper();
                        wrapper.setBytes(Arrays.copyOf(buffer, len));
                        onReceive(wrapper);
                    }
                    Thread.sleep(10);
                }
            } catch (InterruptedException ignored) {
            } catch (Exception ex) {
                Log.e(TAG, "process:" + ex.getMessage());
                onConnectFail();
            }
        }, TAG);
        reader.start();
    }

    @Override
    public void afterDisConnect() {
        Thread thread = reader;
        reader = null;
        if (thread != null) {
            thread.interrupt();
            // onDisconnect clears connected, so TransChannel.disconnect does not notify observers
            // a second time.
            onDisconnect();
        }
    }

    /**
     * 记录文件不接收数据
     */
    @Override
    public void send(Wrapper data) {
        sendFail();
    }
}
