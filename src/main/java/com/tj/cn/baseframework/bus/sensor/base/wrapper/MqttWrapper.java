/*
 * MQTT request holding an operation code, a topic and a payload; topic and payload have no setters
 * in this class.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * MQTT请求：主题与负载
 */
public class MqttWrapper extends Wrapper {
    private String topic;
    private String payload;

    public MqttWrapper(int method) {
        super(method);
    }

    public String getTopic() {
        return topic;
    }

    public String getPayload() {
        return payload;
    }
}
