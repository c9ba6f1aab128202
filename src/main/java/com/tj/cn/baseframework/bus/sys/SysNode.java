/*
 * Wires the sys component into the bus lifecycle: open binds the link server and the bulldozer
 * feed, then announces SYS_COMPONENT; close withdraws the announcement first, then unbinds and
 * waits for queued records. The other-node callbacks bind or release whichever source registers or
 * leaves later, so the start order of nodes does not matter.
 */
package com.tj.cn.baseframework.bus.sys;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

/**
 * Holds the sys component, which writes the records of the running job and keeps the other
 * vehicles reported by the platform link.
 */
@Node(use = true, value = NodeType.SYS)
public class SysNode extends BusNode {
    private final SysComponent sys = new SysComponent();

    public SysComponent getSysComponent() {
        return sys;
    }

    @Override
    public void open() {
        sys.bindServer();
        sys.bindBulldozer();
        notifyComponentRegister(ComponentType.SYS_COMPONENT);
    }

    @Override
    public void close() {
        notifyComponentUnRegister(ComponentType.SYS_COMPONENT);
        sys.unbindBulldozer();
        sys.unbindServer();
        // Last, so records queued before the unbinds are still sent and stored, waiting up to 10
        // s.
        sys.flush();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (NodeType.BULLDOZER.equals(node) && ComponentType.BULLDOZER_COMPONENT.equals(component)) {
            sys.bindBulldozer();
        } else if (NodeType.SSM.equals(node) && ComponentType.SSM_SYS.equals(component)) {
            sys.bindServer();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.BULLDOZER.equals(node) && ComponentType.BULLDOZER_COMPONENT.equals(component)) {
            sys.unbindBulldozer();
        } else if (NodeType.SSM.equals(node) && ComponentType.SSM_SYS.equals(component)) {
            sys.unbindServer();
        }
    }
}
