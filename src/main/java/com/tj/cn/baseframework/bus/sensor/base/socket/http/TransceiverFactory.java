/*
 * Always returns a new UrlConnectionTranseiver, typed as the HttpTranseiver base.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

/**
 * 创建HTTP收发器
 */
public class TransceiverFactory {

    public static HttpTranseiver create() {
        return new UrlConnectionTranseiver();
    }
}
