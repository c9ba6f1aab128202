/*
 * Text payload carried as a Wrapper with the default operation code 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 文本数据包
 */
public class StringWrapper extends Wrapper {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
