/*
 * Abstract bus node that owns sensor servers by key, passes their device states to node observers
 * and routes frames between devices through bridges. open and close delegate to the subclass's
 * openSensors and closeSenrsors. register and unRegister are synchronized on the node, so
 * replacing a key always stops the old server before the new one starts. transfer is not
 * synchronized and reads the concurrent maps on whatever thread delivers the frame.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 传感器节点：按键注册服务（同键替换旧服务）、启动并通过总线宣告；把设备状态通知观察者；按管道在服务之间转发帧。
 * 一个服务注册失败不影响其他服务
 */
public abstract class SensorNode extends BusNode {
    private static final String TAG = "SensorNode";
    private final Map<String, SensorServer> servers = new ConcurrentHashMap<>();
    /**
     * Bridges keyed by a string that Generator.decodeBridges splits into a header address and a
     * footer address.
     */
    private final Map<String, ServerBridge> bridges = new ConcurrentHashMap<>();
    private final Map<String, ServerNodeObserver> observers = new ConcurrentHashMap<>();

    public abstract void openSensors();

    public abstract void closeSenrsors();

    @Override
    public void open() {
        openSensors();
    }

    @Override
    public void close() {
        closeSenrsors();
    }

    /****************************************************** 服务 ******************************************************/
    public void register(SensorServer server) {
        register(server, null);
    }

    public synchronized void register(SensorServer server, RegistryCallBack callBack) {
        String key = server.getSensorKey();
        String error = null;
        try {
            // Stops any server already under this key and announces its removal first, so at most
            // one server holds the key.
            remove(key);
            servers.put(key, server);
            server.attachNode(this);
            server.start();
            // Announced only after start succeeds, so other nodes such as MouldNode are never told
            // about a server whose devices failed to start.
            notifyComponentRegister(key);
        } catch (Throwable err) {
            Log.e(TAG, "register " + key + ":" + err);
            error = key + ":" + err.getMessage();
            // The two-argument remove drops the entry only if the map still holds this server.
            servers.remove(key, server);
            server.detachNode();
            try {
                // Stops any devices that started before the failure; errors from stopping are
                // logged so the callback still runs.
                server.stop();
            } catch (Throwable stopErr) {
                Log.e(TAG, "stop " + key + ":" + stopErr);
            }
        }
        // The callback is called outside the try, so an exception it throws reaches the caller.
        if (callBack != null) {
            if (error == null) {
                callBack.onSuccess(key);
            } else {
                callBack.onError(error);
            }
        }
    }

    public void unRegister(String key) {
        unRegister(key, null);
    }

    public synchronized void unRegister(String key, RegistryCallBack callBack) {
        // Example: unRegister with an unknown key changes nothing and passes the key with an error
        // text to onError.
        boolean present = remove(key);
        if (callBack != null) {
            if (present) {
                callBack.onSuccess(key);
            } else {
                callBack.onError(key + " 未注册");
            }
        }
    }

    /**
     * 宣告解除注册（此时仍可get到），停止并移除服务
     */
    private boolean remove(String key) {
        SensorServer old = servers.get(key);
        if (old == null) {
            return false;
        }
        // Announced before the server is stopped, so listeners such as MouldNode can unsubscribe
        // while get still returns the old server.
        notifyComponentUnRegister(key);
        try {
            old.stop();
        } catch (Throwable err) {
            Log.e(TAG, "stop " + key + ":" + err);
        }
        servers.remove(key, old);
        old.detachNode();
        return true;
    }

    public SensorServer get(String key) {
        return key == null ? null : servers.get(key);
    }

    /**
     * 地址identify是否已被registryKey以外的设备使用
     */
    public boolean isOccuption(String identify, String registryKey) {
        // Checks every device of every server. The device whose key equals registryKey is skipped,
        // so a device being registered again does not count as using its own address.
        for (SensorServer<?, ?> server : servers.values()) {
            for (SensorDevice device : server.getDevices()) {
                if (!device.getDeviceKey().equals(registryKey) && identify != null
                        && identify.equals(device.getConnection().getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /****************************************************** 状态 ******************************************************/
    public void reqSensorServerState(IRespSensorState resp) {
        for (SensorServer<?, ?> server : servers.values()) {
            for (SensorDevice device : server.getDevices()) {
                // Reports the latest snapshot held by each device.
                resp.respState(server.getSensorKey(), device.getState());
            }
        }
    }

    public void bindSubject(String tag, ServerNodeObserver observer) {
        if (tag != null && observer != null) {
            observers.put(tag, observer);
        }
    }

    public void unBindSubject(String tag) {
        if (tag != null) {
            observers.remove(tag);
        }
    }

    public void notifyDeviceState(SensorDeviceState state) {
        for (ServerNodeObserver observer : observers.values()) {
            // A failing observer is logged, and the others still receive the state.
            try {
                observer.notifyDeviceState(state);
            } catch (Throwable err) {
                Log.e(TAG, "notifyDeviceState:" + err);
            }
        }
    }

    /****************************************************** 管道 ******************************************************/
    public void registerBridge(ServerBridge bridge) {
        bridges.put(bridge.getKey(), bridge);
    }

    public void unRegisterBridge(String key) {
        if (key != null) {
            bridges.remove(key);
        }
    }

    /**
     * 头为 服务键#设备键 的每条管道：尾端的服务和设备都存在时，把转换结果写给尾设备
     */
    public void transfer(String serverKey, String deviceKey, Wrapper frame) {
        // Example: a frame from server A, device d, matches only bridges whose header equals
        // encodeBridgeAddress(A, d). A bridge whose footer server or device is not registered is
        // skipped without any log.
        String header = Generator.encodeBridgeAddress(serverKey, deviceKey);
        for (ServerBridge bridge : bridges.values()) {
            String[] ends = Generator.decodeBridges(bridge.getKey());
            if (ends == null || !header.equals(ends[0])) {
                continue;
            }
            String[] footer = Generator.decodeBridgeAddress(ends[1]);
            SensorServer server = footer == null ? null : get(footer[0]);
            SensorDevice device = server == null ? null : server.getDevice(footer[1]);
            if (device != null) {
                try {
                    // The bridge converts the frame for its target device, and a null result means
                    // nothing is written. A failure in one bridge is logged, and the later bridges
                    // still run.
                    Wrapper out = bridge.transfer(frame);
                    if (out != null) {
                        device.write(out);
                    }
                } catch (Throwable err) {
                    Log.e(TAG, "transfer " + bridge.getKey() + ":" + err);
                }
            }
        }
    }
}
