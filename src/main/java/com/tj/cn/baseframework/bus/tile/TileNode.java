/*
 * bindDataSource and unBindDataSource switch the job shown on the map and announce or withdraw
 * TILE_COMPONENT around the switch. open does nothing: the bulldozer and sys subscriptions are
 * made when those nodes announce their components. close drops the bulldozer subscription and
 * saves and closes the tile source.
 */
package com.tj.cn.baseframework.bus.tile;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;
import com.tj.cn.baseframework.bus.tile.base.map.Map;
import com.tj.cn.baseframework.bus.tile.dev.TMS;

/**
 * Binds a job's tile source to the map and keeps the tile component on the running job's records
 * and on the other vehicles.
 */
@Node(use = true, value = NodeType.TILE)
public class TileNode extends BusNode {
    private final TileComponent component = new TileComponent();

    public TileComponent getComponent() {
        return component;
    }

    public void bindDataSource(Map map, TMS tms, RegistryCallBack callBack) {
        // With either argument null nothing is bound or announced, and only the callback hears of
        // it, through onError.
        if (map == null || tms == null) {
            if (callBack != null) {
                callBack.onError("map or tile source is null");
            }
            return;
        }
        component.bind(map, tms);
        notifyComponentRegister(ComponentType.TILE_COMPONENT);
        if (callBack != null) {
            callBack.onSuccess(ComponentType.TILE_COMPONENT);
        }
    }

    public void unBindDataSource(RegistryCallBack callBack) {
        // Unsaved tiles are written before the withdrawal is announced; success is reported even
        // when nothing was bound.
        component.unbind();
        notifyComponentUnRegister(ComponentType.TILE_COMPONENT);
        if (callBack != null) {
            callBack.onSuccess(ComponentType.TILE_COMPONENT);
        }
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
        // The record feed is dropped first, so no further record reaches the tile source while it
        // saves and closes.
        component.unbindBulldozer();
        component.unbind();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (NodeType.BULLDOZER.equals(node) && ComponentType.BULLDOZER_COMPONENT.equals(component)) {
            this.component.bindBulldozer();
        } else if (NodeType.SYS.equals(node) && ComponentType.SYS_COMPONENT.equals(component)) {
            this.component.bindSys();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (NodeType.BULLDOZER.equals(node) && ComponentType.BULLDOZER_COMPONENT.equals(component)) {
            this.component.unbindBulldozer();
        } else if (NodeType.SYS.equals(node) && ComponentType.SYS_COMPONENT.equals(component)) {
            this.component.unbindSys();
        }
    }
}
