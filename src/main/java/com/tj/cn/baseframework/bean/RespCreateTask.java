/*
 * Read-only reply bean; its fields are only filled from outside the class.
 */
package com.tj.cn.baseframework.bean;

/**
 * Reply to the task-create request: code 200 on success, data is the new task id.
 */
public class RespCreateTask {

    /**
     * An int, so success is a numeric compare with 200, unlike RespSysTrackBean whose code is
     * text.
     */
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
