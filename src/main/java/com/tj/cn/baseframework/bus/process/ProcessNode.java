/*
 * Declared as the PROCESS node through @Node with use = true; open and close are empty, so the bus
 * can open and close it but it announces no component.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Process node: present on the bus, holds no component yet.
 */
@Node(use = true, value = NodeType.PROCESS)
public class ProcessNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
