/*
 * Parser base that also keeps named request wrappers, which SensorDevice writes out on every poll
 * tick. Registering a name again replaces its request but keeps the name's original position in
 * the order.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Collection;
import java.util.Map;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 被动传感器的解析策略：注册的请求由设备按周期下发
 */
public abstract class MultiSensorStrategy extends Parser {
    private final Map<String, Wrapper> requests = Collections.synchronizedMap(new LinkedHashMap<>());

    public MultiSensorStrategy(String parserName, Object callback) {
        super(parserName, callback);
    }

    public void registerRequest(String name, Wrapper request) {
        requests.put(name, request);
    }

    public Collection<Wrapper> getRequests() {
        synchronized (requests) {
            // The values are copied under the map's own lock, so a poll can iterate while requests
            // are being registered.
            return new ArrayList<>(requests.values());
        }
    }
}
