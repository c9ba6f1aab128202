package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * MQTT消息：TAG为主题，数据为负载文本
 */
public class ResponseMqttWrapper extends ResponseWrapper {
}
