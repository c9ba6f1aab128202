/*
 * Write-only request bean: values go in through the setters and nothing in the class reads them
 * back.
 */
package com.tj.cn.baseframework.bean;

/**
 * Body of the task-create request.
 */
public class ReqCreateTask {

    private String title;
    private String beginTime;
    /**
     * Primitive float, so an unset base elevation is sent as 0.
     */
    private float baseEvolution;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBaseEvolution(float baseEvolution) {
        this.baseEvolution = baseEvolution;
    }
}
