/*
 * Outcome callback for HTTP transceivers; success and failure both carry a ResponseWrapper, and
 * onDisconnect has no payload.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

/**
 * HTTP收发器的结果回调
 */
public interface TransceiverCallback {
    void onSuccess(ResponseWrapper data);

    void onError(ResponseWrapper data);

    void onDisconnect();
}
