/*
 * Base of all channel packets. The operation code is fixed at construction and can only be read;
 * subclasses that use the no-argument constructor get 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 通道上传递的数据包。method为操作码：2 GET，9 GET阻塞，3 POST表单，5 POST表单阻塞，4 POST JSON阻塞，
 * 7 CAN帧，10 发布，11 订阅，12 取消订阅；默认0
 */
public abstract class Wrapper {
    private int method;

    public Wrapper() {
    }

    protected Wrapper(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }
}
