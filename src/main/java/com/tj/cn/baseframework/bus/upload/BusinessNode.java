/*
 * Registers a BUSINESS node on the bus through the Node annotation. Since open and close do
 * nothing, starting or stopping the bus has no effect here.
 */
package com.tj.cn.baseframework.bus.upload;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Upload node: present on the bus, holds no component yet.
 */
@Node(use = true, value = NodeType.BUSINESS)
public class BusinessNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
