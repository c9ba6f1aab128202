package com.tj.cn.baseframework.bus.sensor.base.socket.cancp;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * padType不为0的平板上的CAN通道。这类平板厂商的CAN接口不在本项目中，通道报告连接失败，发送均失败
 */
public class CpCanChannel extends TransChannel {
    private static final String TAG = "CpCanChannel";
    private String address;

    @Override
    public void beforeConnect(ConnectionParam connection) {
        this.address = connection.getAddress();
    }

    @Override
    public void process() {
        Log.e(TAG, "无厂商CAN接口:" + address);
        onConnectFail();
    }

    @Override
    public void afterDisConnect() {
    }

    @Override
    public void send(Wrapper data) {
        sendFail();
    }
}
