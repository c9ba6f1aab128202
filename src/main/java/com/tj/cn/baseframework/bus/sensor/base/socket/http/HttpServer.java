/*
 * Sensor server that owns one device whose channel is HttpChannel. request registers the caller's
 * callback under a tag and then writes the wrapper through the device. The response comes back
 * through onDeviceData, which looks the callback up by the response's tag and removes it.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP服务：一个HTTP设备，请求按对象hashCode作为TAG，应答按TAG交给请求的回调。阻塞请求在返回前回调
 */
public class HttpServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "HttpServer";
    private final SensorDevice device;
    private final Map<String, HttpCallback> callbacks = new ConcurrentHashMap<>();

    public HttpServer(@NonNull String sensorKey, ConnectionParam connectionParam) {
        this(sensorKey, sensorKey, connectionParam);
    }

    protected HttpServer(@NonNull String sensorKey, String deviceKey, ConnectionParam connectionParam) {
        super(sensorKey);
        AbsCommunication client = new AbsCommunication(deviceKey, connectionParam, HttpChannel.class) {
        };
        device = new SensorDevice(deviceKey, client, null);
        registerDevice(device);
    }

    protected void request(HttpWrapper wrapper, HttpCallback callback) {
        // Because the tag is the hashCode, two wrappers in flight with equal hash codes share a
        // tag, and the later callback replaces the earlier.
        String tag = String.valueOf(wrapper.hashCode());
        if (callback != null) {
            // Registering before the write lets a response delivered during the blocking write
            // find its callback.
            callbacks.put(tag, callback);
        }
        // A failed write drops the pending callback and reports the error itself.
        if (!device.blockWrite(wrapper)) {
            callbacks.remove(tag);
            if (callback != null) {
                callback.onError("HTTP服务未连接");
            }
        }
    }

    @Override
    public void onDeviceData(String deviceKey, Wrapper data) {
        if (data instanceof ResponseWrapper) {
            ResponseWrapper response = (ResponseWrapper) data;
            // remove makes each callback fire at most once; a response with a null or unknown tag
            // is ignored.
            HttpCallback callback = response.getTag() == null ? null : callbacks.remove(response.getTag());
            if (callback != null) {
                try {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onError(response.getData());
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "callback:" + ex.getMessage());
                }
            }
        }
    }
}
