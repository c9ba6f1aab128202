/*
 * Registers a bus node of type STRATEGY whose open and close do nothing, so enabling it starts no
 * work and announces no component.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Strategy node: listens to MOULD and is heard by TILE; it holds no component yet.
 */
@Node(use = true, value = NodeType.STRATEGY)
public class StrategyNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
