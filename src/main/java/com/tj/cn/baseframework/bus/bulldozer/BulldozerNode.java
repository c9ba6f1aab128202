/*
 * A single volatile slot holds the bound component. Bind and unbind are synchronized: each call
 * registers or unregisters the component and then sends the bus notification. Binding while a
 * component is present unbinds the old one first. When the mould node later registers its
 * component, the bound component is registered again so that it reaches that source too.
 */
package com.tj.cn.baseframework.bus.bulldozer;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;

/**
 * Holds the compaction component of the running job. Binding registers it on the mould and TJS
 * sources and announces it, so SYS and TILE attach their observers; unbinding reverses that.
 */
@Node(use = true, value = NodeType.BULLDOZER)
public class BulldozerNode extends BusNode {
    /**
     * Volatile so that getBulldozer and the mould hook see the latest binding without taking the
     * lock.
     */
    private volatile CompactionComponent bulldozer;

    public CompactionComponent getBulldozer() {
        return bulldozer;
    }

    /**
     * A null component reports onError and leaves the current binding untouched.
     */
    public synchronized void bindDataSource(CompactionComponent component, RegistryCallBack callBack) {
        if (component == null) {
            if (callBack != null) {
                callBack.onError("CompactionComponent is null");
            }
            return;
        }
        if (bulldozer != null) {
            // Observers get the old component's unregister before the new one's register.
            unBindDataSource(null);
        }
        bulldozer = component;
        // Registered before the notification, so observers attaching in response see a component
        // that is already registered.
        component.register();
        notifyComponentRegister(ComponentType.BULLDOZER_COMPONENT);
        if (callBack != null) {
            callBack.onSuccess(ComponentType.BULLDOZER_COMPONENT);
        }
    }

    public synchronized void unBindDataSource(RegistryCallBack callBack) {
        CompactionComponent component = bulldozer;
        if (component != null) {
            // Observers unbind while getBulldozer() still returns the component.
            notifyComponentUnRegister(ComponentType.BULLDOZER_COMPONENT);
            component.unRegister();
            bulldozer = null;
        }
        // Succeeds even when nothing was bound, so repeated unbinds are harmless.
        if (callBack != null) {
            callBack.onSuccess(ComponentType.BULLDOZER_COMPONENT);
        }
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
        // Closing the node drops the component and notifies observers, like an explicit unbind.
        unBindDataSource(null);
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // Reads the volatile field once, so the check and the call use the same component even if
        // a bind runs at the same moment.
        CompactionComponent current = bulldozer;
        // Only a MOULD_COMPONENT arriving on the MOULD node triggers this; other registrations are
        // ignored.
        if (current != null && NodeType.MOULD.equals(node) && ComponentType.MOULD_COMPONENT.equals(component)) {
            current.register();
        }
    }
}
