/*
 * Result of one HTTP request: the body text on success, error text otherwise.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

/**
 * HTTP请求的应答回调
 */
public interface HttpCallback {
    void onSuccess(String data);

    void onError(String errorMsg);
}
