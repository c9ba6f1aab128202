/*
 * Mutable holder for four wheel measurements, all starting at zero; the class offers setters only,
 * so values cannot be read back through it.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 测距轮参数
 */
public class Wheel {
    private float len;
    private float ground;
    private float left;
    private float right;

    public void setLen(float len) {
        this.len = len;
    }

    public void setGround(float ground) {
        this.ground = ground;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }
}
