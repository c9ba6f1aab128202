/*
 * Reply carried back on a channel, with a success flag, text data and the tag of the request it
 * answers. It uses the default Wrapper constructor, so its operation code stays 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 应答：成功标志、数据（失败时为错误信息）、请求TAG
 */
public class ResponseWrapper extends Wrapper {
    private boolean success;
    private String data;
    private String tag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
