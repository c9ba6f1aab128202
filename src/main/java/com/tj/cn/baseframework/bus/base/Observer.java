package com.tj.cn.baseframework.bus.base;

/**
 * Common type of every observer bound to a server's subject.
 */
public interface Observer {
}
