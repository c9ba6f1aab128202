/*
 * SysNode calls bindServer and bindBulldozer to subscribe, under the tag SysComponent, to the link
 * server in the SSM node and to the compaction component in the bulldozer node; the unbind calls
 * release those subscriptions. Car reports arrive on the server's callback, update the cars map
 * and go to every car observer on that same thread. Track records arrive on the positioning thread
 * and are queued to one writer thread, which sends and stores them in arrival order; flush waits
 * until that queue is empty.
 */
package com.tj.cn.baseframework.bus.sys;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.bulldozer.BulldozerNode;
import com.tj.cn.baseframework.bus.bulldozer.CompactionComponent;
import com.tj.cn.baseframework.bus.bulldozer.CompactionObserver;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.dao.impl.SysTrackDaoImpl;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Sends each record of the running job over the platform link and stores it in SysTrack,
 * IsHistory 0 when it was delivered and 1 when it still has to be uploaded. Keeps the other
 * vehicles the link reports and hands each report on to the car observers.
 */
public class SysComponent {
    private static final String TAG = "SysComponent";
    /**
     * Keyed by device id, so a newer report for a car replaces the older one; this class never
     * removes entries.
     */
    private final ConcurrentHashMap<String, SysCar> cars = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CarObserver> carObservers = new ConcurrentHashMap<>();
    /**
     * A single thread, so records are sent and stored in the order they were queued.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile CompactionComponent bulldozer;
    private volatile SysServer server;

    public interface CarObserver {
        void carNotify(SysCar car);
    }

    public ConcurrentHashMap<String, SysCar> getCars() {
        return cars;
    }

    /**
     * Binding again under the same name replaces the earlier observer instead of adding a second
     * one.
     */
    public void bindCarObserver(String name, CarObserver observer) {
        carObservers.put(name, observer);
    }

    public void unBindCarObserver(String name) {
        carObservers.remove(name);
    }

    void bindServer() {
        // Drops any earlier subscription first, so calling bindServer twice leaves exactly one
        // callback on the server.
        unbindServer();
        SsmNode ssm = CanBus.Instance().getSsm();
        // With no SSM node or no SSM_SYS server nothing is bound; SysNode calls this again when
        // SSM_SYS registers.
        SysServer current = ssm == null ? null : (SysServer) ssm.get("SSM_SYS");
        if (current == null) {
            return;
        }
        server = current;
        current.bindSubject(TAG, car -> {
            cars.put(car.getDeviceId(), car);
            for (CarObserver observer : carObservers.values()) {
                observer.carNotify(car);
            }
        });
    }

    void unbindServer() {
        // Reads and clears the field once, so the unsubscribe goes to the server that was bound
        // even if the field changes meanwhile.
        SysServer current = server;
        server = null;
        if (current != null) {
            current.unBindSubject(TAG);
        }
    }

    void bindBulldozer() {
        BulldozerNode node = CanBus.Instance().getBullozer();
        CompactionComponent component = node == null ? null : node.getBulldozer();
        // When the bulldozer component is not there yet, any existing binding is kept; SysNode
        // calls again once the component registers.
        if (component == null) {
            return;
        }
        unbindBulldozer();
        bulldozer = component;
        component.bindBulldozerObserver(TAG, new CompactionObserver() {
            @Override
            public void ownerTrackNotify(String deviceId, SysTrackModel data) {
                // Sending may block, so the positioning thread only queues the record.
                writer.execute(() -> write(data));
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

    /**
     * Waits for the queued records to be written.
     */
    void flush() {
        try {
            // An empty task runs only after every task queued before it, so its completion means
            // all records are written; a timeout after 10 s, an interruption or a failure is only
            // logged.
            writer.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "flush:" + e);
        }
    }

    /**
     * Looks the server up for each record instead of using the bound field, so a record is sent
     * whenever a server exists at write time. A missing server, a false result or an exception all
     * give IsHistory 1.
     */
    private void write(SysTrackModel model) {
        boolean ok = false;
        try {
            SsmNode ssm = CanBus.Instance().getSsm();
            SysServer server = ssm == null ? null : (SysServer) ssm.get("SSM_SYS");
            ok = server != null && server.notifyOwnerTrack(model);
        } catch (Exception e) {
            Log.e(TAG, "notifyOwnerTrack:" + e);
        }
        model.IsHistory = ok ? 0 : 1;
        try {
            // The row is stored whether or not sending worked, with the REPLACE strategy; an
            // insert failure is only logged.
            new SysTrackDaoImpl().insert(new SqlParam.Builder("SysTrack").build(), Strategy.REPLACE,
                    position -> model.getContentValues());
        } catch (Exception e) {
            Log.e(TAG, "insert:" + e);
        }
    }
}
