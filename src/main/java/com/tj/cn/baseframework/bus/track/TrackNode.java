/*
 * Registers a TRACK node on the bus through the Node annotation. Since open and close do nothing,
 * starting or stopping the bus has no effect here.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Track node: present on the bus, holds no component yet.
 */
@Node(use = true, value = NodeType.TRACK)
public class TrackNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
