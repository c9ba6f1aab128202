/*
 * Stand-in for the CAN channel of pads with padType != 0, whose vendor CAN API is not available here: it reports a
 * failed connection and every send fails.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.cancp;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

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
