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

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
