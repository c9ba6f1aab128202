/*
 * Fans each data source event out to every registered observer, one per sensor key. Each public
 * method wraps its call in an Event lambda and hands it to notifyAll, which runs synchronously on
 * the caller's thread.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据源状态主题：在调用线程上转发给每个观察者，一个观察者的异常不影响其他观察者
 */
public class DataSourceSubject {
    private static final String TAG = "DataSourceSubject";
    /**
     * A ConcurrentHashMap lets observers be added or removed during a notification loop without a
     * ConcurrentModificationException; the loop sees a weakly consistent view.
     */
    private final Map<String, DataSourceObserver> observers = new ConcurrentHashMap<>();

    private interface Event {
        void fire(DataSourceObserver observer);
    }

    private void notifyAll(Event event) {
        // Delivery order follows the map's iteration order, not registration order.
        for (DataSourceObserver observer : observers.values()) {
            try {
                event.fire(observer);
            } catch (Throwable err) {
                Log.e(TAG, "notify:" + err.getMessage());
            }
        }
    }

    /**
     * A second observer under the same key replaces the first.
     */
    public void addObserver(String sensorKey, DataSourceObserver observer) {
        observers.put(sensorKey, observer);
    }

    public void removeObserver(String sensorKey) {
        observers.remove(sensorKey);
    }

    public void dataSourceConnect(String key, Wrapper info) {
        notifyAll(o -> o.dataSourceConnect(key, info));
    }

    public void dataSourceFail(String key, Wrapper info) {
        notifyAll(o -> o.dataSourceFail(key, info));
    }

    public void dataSourceDisconnect(String key, Wrapper info) {
        notifyAll(o -> o.dataSourceDisconnect(key, info));
    }

    public void dataSourceRecv(String key, Wrapper info) {
        notifyAll(o -> o.dataSourceRecv(key, info));
    }

    public void dataSourceSendOk(String key, Wrapper info) {
        notifyAll(o -> o.dataSourceSendOk(key, info));
    }

    public void dataSourceSendFail(String key, Wrapper info) {
        notifyAll(o -> o.dataSourceSendFail(key, info));
    }

    public void dataSourceClose(String key) {
        notifyAll(o -> o.dataSourceClose(key));
    }
}
