/*
 * Calls arrive on the thread that changes the node, inside BusNode's per-observer catch.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * Hears about components registering in and leaving a node; nodename is the node's alias.
 */
public interface NodeObserver {
    void componentRegister(String nodename, String componentName);

    void componentUnRegister(String nodename, String componentName);
}
