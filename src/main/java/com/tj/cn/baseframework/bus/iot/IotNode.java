/*
 * Declared as the IOT node through @Node with use = true; open and close are empty, so the node
 * announces nothing on the bus.
 */
package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * IoT node: present on the bus, holds no component yet.
 */
@Node(use = true, value = NodeType.IOT)
public class IotNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
