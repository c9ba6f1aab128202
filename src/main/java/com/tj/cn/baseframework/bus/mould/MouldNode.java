/*
 * Bus node that owns a single MouldComponent. open binds the board before announcing
 * MOULD_COMPONENT, and close announces the removal before unbinding, so the component is
 * subscribed for as long as it is announced.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Holds the mould component, bound to the GNSS board server whenever SSM registers one.
 */
@Node(use = true, value = NodeType.MOULD)
public class MouldNode extends BusNode {
    private final MouldComponent mould = new MouldComponent();

    public MouldComponent getMould() {
        return mould;
    }

    @Override
    public void open() {
        mould.bindBoard();
        notifyComponentRegister(ComponentType.MOULD_COMPONENT);
    }

    @Override
    public void close() {
        notifyComponentUnRegister(ComponentType.MOULD_COMPONENT);
        mould.unbindBoard();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // Rebinds when SSM announces its board server, which covers SSM opening after this node. A
        // repeated bind is harmless because bindBoard unbinds first.
        if (NodeType.SSM.equals(node) && ComponentType.SSM_BOARD.equals(component)) {
            mould.bindBoard();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.SSM.equals(node) && ComponentType.SSM_BOARD.equals(component)) {
            mould.unbindBoard();
        }
    }
}
