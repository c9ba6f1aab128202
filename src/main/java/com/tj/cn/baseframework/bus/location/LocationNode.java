/*
 * Bus node that owns one LocationComponent and drives it. open binds the mould observer and starts
 * polling, and close stops polling before unbinding. The register and unregister notices bind or
 * unbind when the MOULD node's MOULD_COMPONENT appears or goes away.
 */
package com.tj.cn.baseframework.bus.location;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 *   位置数据上报
 */
@Node(use = true, value = "LOCATION")
public class LocationNode extends BusNode {

    public LocationComponent locationComponent = new LocationComponent();

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // This bind covers a mould component that registers after open, when open's own bind found
        // nothing to attach to.
        if (node.equals("MOULD") && component.equals("MOULD_COMPONENT")) {
            if (locationComponent != null) {
                locationComponent.bindMouldComponent(true);
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (node.equals("MOULD") && component.equals("MOULD_COMPONENT")) {
            if (locationComponent != null) {
                locationComponent.bindMouldComponent(false);
            }
        }
    }

    @Override
    public void open() {
        if (locationComponent != null){
            locationComponent.bindMouldComponent(true);
            locationComponent.start();
        }
    }

    @Override
    public void close() {
        if (locationComponent != null){
            // Polling is stopped before unbinding, so no new tick is scheduled once the track
            // observer is removed.
            locationComponent.stop();
            locationComponent.bindMouldComponent(false);
        }
    }
}
