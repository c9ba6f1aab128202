/*
 * SensorNode passes the server key to onSuccess, or an error text to onError.
 */
package com.tj.cn.baseframework.bus.sensor.base.SR;

/**
 * 服务注册、解除注册的结果回调
 */
public interface RegistryCallBack {
    void onSuccess(String msg);

    void onError(String errorMsg);
}
