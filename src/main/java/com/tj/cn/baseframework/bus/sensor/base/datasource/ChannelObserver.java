/*
 * Receives TransChannel events; onConnectFailed comes when a reset fails or a connect fails during
 * recess, and onConnectFail comes for an ordinary failure.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 通道事件观察者
 */
public interface ChannelObserver {
    void onConnect();

    void onConnectFail();

    void onConnectFailed();

    void onError(String message);

    void onReceive(Wrapper response);

    void onDisconnect();
}
