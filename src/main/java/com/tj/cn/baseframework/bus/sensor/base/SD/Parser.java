/*
 * Base for device protocol parsers, holding a name and an untyped callback object. SensorDevice
 * calls searchFrame repeatedly to cut frames from its buffer, then calls parserFrame on each frame
 * without using the returned flag.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 设备协议解析器：从字节流中找出帧，解析帧并通知回调
 */
public abstract class Parser {
    private final String name;
    private final Object callback;

    public Parser(String name, Object callback) {
        this.name = name;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    public Object getCallback() {
        return callback;
    }

    /**
     * @return 从cursor起第一个完整帧的字节，没有则为null
     */
    public abstract byte[] searchFrame(byte[] bytes, int cursor);

    /**
     * @return 帧是否被识别
     */
    public abstract boolean parserFrame(Wrapper wrapper);
}
