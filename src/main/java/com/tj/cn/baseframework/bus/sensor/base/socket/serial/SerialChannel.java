/*
 * Adapts a serial port to a TransChannel. beforeConnect reads the device path and baud rate from
 * the parsed connection parameters. process opens the port and wraps it in a SerialTransceiver
 * whose callbacks forward connect, error, received-bytes and disconnect events to this channel,
 * with received bytes wrapped in a ByteWrapper. start launches the transceiver's reader thread, so
 * onConnect and onReceive arrive on that thread. send writes ByteWrapper bytes through the
 * transceiver, and afterDisConnect stops it.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.serial;

import android.serialport.SerialPort;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.File;

public class SerialChannel extends TransChannel {
    private static final String TAG = "SerialChannel";
    private SerialTransceiver transceiver;
    private String serialName;
    private int baudrate;
    @Override
    public void beforeConnect(ConnectionParam connectionParam) {
        // Only the device path and baud rate are kept, and process uses them, so beforeConnect
        // must run first.
        DeviceConnection connection = connectionParam.parser();
        this.serialName = connection.getDevice();
        this.baudrate = connection.getBaudrate();
    }

    @Override
    public void afterDisConnect() {
        if(this.transceiver != null){
            this.transceiver.stop();
            // stop closes the port and raises onDisconnect itself through the forwarding callback.
            // Nulling the field makes later sends do nothing until process runs again.
            this.transceiver = null;
        }
    }


    @Override
    public void process() {
        try{
            // If the port fails to open, the error is logged and onConnectFail is raised.
            SerialPort serialPort = new SerialPort(new File(serialName), baudrate);
            this.transceiver = new SerialTransceiver(serialPort) {
                @Override
                public void onConnect() {
                    SerialChannel.this.onConnect();
                }

                @Override
                public void onError(String errMsg) {
                    SerialChannel.this.onError(errMsg);
                }

                @Override
                public void onReceive(byte[] content) {
                    ByteWrapper byteWrapper = new ByteWrapper();
                    byteWrapper.setBytes(content);
                    SerialChannel.this.onReceive(byteWrapper);
                }

                @Override
                public void onDisconnect() {
                    SerialChannel.this.onDisconnect();
                }
            };
            this.transceiver.start();

        }catch(Exception ex){
            Log.e(TAG,""+ex.getMessage());
            onConnectFail();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        if(this.transceiver != null && wrapper instanceof ByteWrapper){
            ByteWrapper byteWrapper = (ByteWrapper)wrapper;
            byte[] bytes = byteWrapper.getBytes();
            // The transceiver's boolean result is dropped. A failed write only counts toward its
            // error limit and reaches listeners only when repeated failures make it stop the port.
            this.transceiver.send(bytes);
        }
    }
}
