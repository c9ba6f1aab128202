/*
 * Groups devices under one server key and sits between those devices and a SensorNode.
 * registerDevice adds a device and makes this server its owner, and start and stop loop over every
 * device. Device states and frames go up to the node set by attachNode and are dropped while no
 * node is attached. The optional subject comes from the factory and holds observer bindings;
 * without it, bindSubject and unBindSubject do nothing.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 传感器服务：持有设备，把设备状态和数据交给所在节点，通过主题通知观察者。构造时不打开任何设备，注册到节点时启动
 */
public class SensorServer<O extends Observer, S extends Subject<O>> {
    private static final String TAG = "SensorServer";
    private final String sensorKey;
    /**
     * Keyed by device key; registering another device with the same key replaces the entry in the
     * map.
     */
    private final Map<String, SensorDevice> devices = new ConcurrentHashMap<>();
    private volatile SensorNode node;
    protected S subject;

    public SensorServer(@NonNull String sensorKey) {
        this.sensorKey = sensorKey;
    }

    public SensorServer(@NonNull String sensorKey, SubjectFactory<S> factory) {
        this(sensorKey);
        this.subject = factory.create();
    }

    protected void registerDevice(SensorDevice device) {
        device.setServer(this);
        devices.put(device.getDeviceKey(), device);
    }

    public void bindSubject(String tag, O observer) {
        if (subject != null) {
            subject.attach(tag, observer);
        }
    }

    public void unBindSubject(String tag) {
        if (subject != null) {
            subject.detach(tag);
        }
    }

    public String getSensorKey() {
        return sensorKey;
    }

    public SensorDevice getDevice(String deviceKey) {
        return deviceKey == null ? null : devices.get(deviceKey);
    }

    public Collection<SensorDevice> getDevices() {
        return devices.values();
    }

    public void start() {
        for (SensorDevice device : devices.values()) {
            // A device that throws here ends the loop. SensorNode.register then catches the error
            // and calls stop, which stops every device.
            device.start();
        }
    }

    public void stop() {
        for (SensorDevice device : devices.values()) {
            try {
                // Each device is stopped inside its own try, so one failure does not leave the
                // remaining devices running.
                device.stop();
            } catch (Throwable err) {
                Log.e(TAG, sensorKey + " stop " + device.getDeviceKey() + ":" + err.getMessage());
            }
        }
    }

    public void attachNode(SensorNode node) {
        this.node = node;
    }

    public void detachNode() {
        this.node = null;
    }

    /**
     * 设备状态交给节点
     */
    public void onDeviceState(SensorDeviceState state) {
        SensorNode owner = node;
        if (owner != null) {
            owner.notifyDeviceState(state);
        }
    }

    /**
     * 没有解析器的设备收到的数据，默认交给管道
     */
    public void onDeviceData(String deviceKey, Wrapper data) {
        // Public and overridable, so a subclass can handle unparsed data itself.
        transfer(deviceKey, data);
    }

    /**
     * 设备的一帧交给节点的管道
     */
    public void transfer(String deviceKey, Wrapper frame) {
        // Read once, so a concurrent detachNode cannot clear the node between the check and the
        // use.
        SensorNode owner = node;
        if (owner != null) {
            owner.transfer(sensorKey, deviceKey, frame);
        }
    }
}
