/*
 * TileNode calls bind with a map and a job's TMS; bind sets the map's data source, starts loading
 * tiles around the map centre and subscribes to the bulldozer's records, while bindSys subscribes
 * to other cars. Each own-track record moves that car on the map and goes to TMS for pass counts;
 * each car report only moves that car. map and tms are volatile and read once per callback, so a
 * callback racing an unbind works with either the old values or none.
 */
package com.tj.cn.baseframework.bus.tile;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.bulldozer.BulldozerNode;
import com.tj.cn.baseframework.bus.bulldozer.CompactionComponent;
import com.tj.cn.baseframework.bus.bulldozer.CompactionObserver;
import com.tj.cn.baseframework.bus.sys.SysNode;
import com.tj.cn.baseframework.bus.tile.base.map.Map;
import com.tj.cn.baseframework.bus.tile.base.module.Point2D;
import com.tj.cn.baseframework.bus.tile.dev.RidUtil;
import com.tj.cn.baseframework.bus.tile.dev.TMS;
import com.tj.cn.baseframework.po.SysTrackModel;

/**
 * Feeds the records of the running job to the map (own car position) and to the tile source
 * (pass counts of the swept strip), and the other vehicles' positions to the map.
 */
public class TileComponent {
    private static final String TAG = "TileComponent";
    private volatile Map map;
    private volatile TMS tms;
    private volatile CompactionComponent bulldozer;

    /**
     * Reloads roads and the task outline; nothing to do while no job is running.
     */
    public void asynLoadCADData() {
        TMS current = tms;
        if (current != null) {
            current.asynLoadCADData();
        }
    }

    void bind(Map map, TMS tms) {
        // Saves and closes any previous TMS before the new one is attached.
        unbind();
        this.map = map;
        this.tms = tms;
        map.setDataSource(tms);
        Point2D center = map.getCenter();
        // Loads the tile window around the tile that holds the map centre; for example centre (25,
        // -3) gives column floor(2.5) = 2 and row floor(-0.3) = -1.
        tms.asynLoadData(RidUtil.double2Long(center.X, center.Y));
        bindBulldozer();
    }

    /**
     * Clears the map's tile source and writes the unsaved tiles before returning.
     */
    void unbind() {
        TMS current = tms;
        // tms is cleared before closing, so records arriving meanwhile skip the pass count; map
        // stays set, so cars keep moving on it.
        tms = null;
        Map m = map;
        if (m != null) {
            m.setDataSource(null);
        }
        if (current != null) {
            current.close();
        }
    }

    void bindBulldozer() {
        BulldozerNode node = CanBus.Instance().getBullozer();
        CompactionComponent component = node == null ? null : node.getBulldozer();
        if (component == null) {
            return;
        }
        unbindBulldozer();
        bulldozer = component;
        component.bindBulldozerObserver(TAG, new CompactionObserver() {
            @Override
            public void ownerTrackNotify(String deviceId, SysTrackModel d) {
                Map m = map;
                TMS t = tms;
                if (m == null) {
                    return;
                }
                // Map points are (east, north): survey Y first.
                m.refreshCar(deviceId, new Point2D(d.CoordY, d.CoordX), d.Angle, deviceId.equals(m.getOwnerCar()));
                // Pass counts need a tile source, but the car is moved on the map even without
                // one.
                if (t != null) {
                    t.updatePassCount(d);
                }
            }
        });
    }

    void unbindBulldozer() {
        CompactionComponent component = bulldozer;
        bulldozer = null;
        if (component != null) {
            component.unBindBulldozerObserver(TAG);
        }
    }

    void bindSys() {
        SysNode node = CanBus.Instance().getSys();
        if (node == null) {
            return;
        }
        node.getSysComponent().bindCarObserver(TAG, car -> {
            Map m = map;
            if (m != null) {
                // Same (Y, X) swap as for the own track; a report whose id matches the map's owner
                // car is drawn as the owner.
                m.refreshCar(car.getDeviceId(), new Point2D(car.getCoordY(), car.getCoordX()), car.getAngle(),
                        car.getDeviceId().equals(m.getOwnerCar()));
            }
        });
    }

    void unbindSys() {
        SysNode node = CanBus.Instance().getSys();
        if (node != null) {
            node.getSysComponent().unBindCarObserver(TAG);
        }
    }
}
