package com.tj.cn.baseframework.bus.sys;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Holds the sys component, which writes the records of the running job.
 */
@Node(use = true, value = NodeType.SYS)
public class SysNode extends BusNode {
    private final SysComponent sys = new SysComponent();

    public SysComponent getSysComponent() {
        return sys;
    }

    @Override
    public void open() {
        sys.bindBulldozer();
        notifyComponentRegister(ComponentType.SYS_COMPONENT);
    }

    @Override
    public void close() {
        notifyComponentUnRegister(ComponentType.SYS_COMPONENT);
        sys.unbindBulldozer();
        sys.flush();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (NodeType.BULLDOZER.equals(node) && ComponentType.BULLDOZER_COMPONENT.equals(component)) {
            sys.bindBulldozer();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.BULLDOZER.equals(node) && ComponentType.BULLDOZER_COMPONENT.equals(component)) {
            sys.unbindBulldozer();
        }
    }
}
