package com.tj.cn.baseframework.bus.base;

/**
 * Common type of every observer bound to a Subject: a server's, or a node's component observers.
 */
public interface Observer {
}
