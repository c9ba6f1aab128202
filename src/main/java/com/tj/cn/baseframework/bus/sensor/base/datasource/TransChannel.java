/*
 * Subclasses implement beforeConnect, process, afterDisConnect and send, and report outcomes
 * through the protected on* methods, which relay them to every bound ChannelObserver. connect
 * starts the transport once and, for shared connections, publishes it in POOL so later sources
 * with that address join it. disconnect closes it only when no other member remains, and vote
 * reports a strict FAVOR majority only while the session is open.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息通道。事件在调用线程上同步通知每个观察者；共享的连接按地址放入通道池，同一地址的数据源加入其中，
 * 成员对重启议案投票，票数过半时重启
 */
public abstract class TransChannel {
    private static final String TAG = "TransChannel";

    /**
     * 共享通道池，键为连接地址
     */
    private static final Map<String, TransChannel> POOL = new ConcurrentHashMap<>();

    private final Map<String, ChannelObserver> observers = new ConcurrentHashMap<>();
    private final Map<String, MemberState> members = new ConcurrentHashMap<>();
    /**
     * 已获知连接成功的观察者
     */
    private final Set<String> informed = ConcurrentHashMap.newKeySet();
    private ConnectionParam connection;
    /**
     * Volatile because subclass threads set these flags; started is only touched inside the
     * synchronized connect and disconnect.
     */
    private volatile boolean connected = false;
    private boolean started = false;
    private volatile boolean sessionOpen = true;

    public abstract void beforeConnect(ConnectionParam connection);

    public abstract void process();

    public abstract void afterDisConnect();

    public abstract void send(Wrapper data);

    /**
     * 返回地址上的共享通道，没有则为null
     */
    public static TransChannel shared(String address) {
        return address == null ? null : POOL.get(address);
    }

    public void bindChannelObserver(String key, ChannelObserver observer) {
        if (key != null && observer != null) {
            observers.put(key, observer);
            // Clearing informed makes a rebound observer receive onConnect again on the next
            // connect call.
            informed.remove(key);
        }
    }

    public void unBindChannelObserver(String key) {
        observers.remove(key);
        informed.remove(key);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only the first call after construction or a full disconnect starts the transport. Later
     * calls while connected inform newly bound observers; calls made while still connecting do
     * nothing, since onConnect will tell everyone.
     */
    public synchronized void connect(ConnectionParam connection) {
        if (!started) {
            started = true;
            this.connection = connection;
            if (connection.isShared()) {
                // Publishing before connecting lets sources created during the connect attempt
                // already find this channel.
                POOL.put(connection.getAddress(), this);
            }
            try {
                beforeConnect(connection);
                process();
            } catch (Throwable err) {
                Log.e(TAG, "connect:" + err.getMessage());
                onConnectFail();
            }
        } else if (connected) {
            // 新加入的成员获知已连接
            for (Map.Entry<String, ChannelObserver> entry : observers.entrySet()) {
                // add returns false for keys already informed, so no observer is told twice.
                if (informed.add(entry.getKey())) {
                    fire(entry.getValue(), ChannelObserver::onConnect);
                }
            }
        }
    }

    /**
     * 成员离开；最后一个成员离开时关闭通道
     */
    public synchronized void disconnect(String key) {
        // Returns early while any member other than key is registered: members {a, b} with key a
        // keep the channel open, while {a} or an empty map closes it.
        for (String member : members.keySet()) {
            if (!member.equals(key)) {
                return;
            }
        }
        try {
            afterDisConnect();
        } catch (Throwable err) {
            Log.e(TAG, "disconnect:" + err.getMessage());
        }
        // afterDisConnect may already have fired onDisconnect and cleared connected, in which case
        // no second notice is sent.
        if (connected) {
            onDisconnect();
        }
        started = false;
        if (connection != null) {
            // The two-argument remove drops the entry only if it still maps to this channel,
            // leaving a newer channel on the same address in place.
            POOL.remove(connection.getAddress(), this);
        }
    }

    public void removeMember(String key) {
        members.remove(key);
    }

    public void motionVoting(String key, MemberState state) {
        members.put(key, state);
    }

    public void openSession() {
        sessionOpen = true;
        // Both openSession and recess reset every vote, so each round starts with no FAVOR votes.
        members.replaceAll((k, v) -> MemberState.OPPOSITION);
    }

    public void recess() {
        sessionOpen = false;
        members.replaceAll((k, v) -> MemberState.OPPOSITION);
    }

    public boolean vote() {
        int favour = 0;
        for (MemberState state : members.values()) {
            if (state == MemberState.FAVOR) {
                favour++;
            }
        }
        // Example: 2 of 3 FAVOR gives 4 > 3, true; 1 of 2 gives 2 > 2, false; no members gives
        // false.
        return sessionOpen && 2 * favour > members.size();
    }

    /**
     * Restarts in place without touching started or POOL; a thrown failure is always reported as
     * onConnectFailed.
     */
    public void reset() {
        try {
            afterDisConnect();
            beforeConnect(connection);
            process();
        } catch (Throwable err) {
            Log.e(TAG, "reset:" + err.getMessage());
            fireAll(ChannelObserver::onConnectFailed);
        }
    }

    /****************************************************** 子类事件 ******************************************************/
    protected void onConnect() {
        connected = true;
        // Marks all current observers informed so a later connect call does not send them
        // onConnect again.
        informed.addAll(observers.keySet());
        fireAll(ChannelObserver::onConnect);
    }

    protected void onDisconnect() {
        connected = false;
        informed.clear();
        fireAll(ChannelObserver::onDisconnect);
    }

    protected void onConnectFail() {
        connected = false;
        informed.clear();
        // 休会中（重启时）的失败按重启失败通知，成员复会，哨兵可再投票
        fireAll(sessionOpen ? ChannelObserver::onConnectFail : ChannelObserver::onConnectFailed);
    }

    protected void onError(String message) {
        Log.e(TAG, "onError:" + message);
        fireAll(o -> o.onError(message));
    }

    protected void onReceive(Wrapper data) {
        fireAll(o -> o.onReceive(data));
    }

    /**
     * Send results are only logged; observers are not notified.
     */
    protected void sendOk() {
        Log.d(TAG, "sendOk");
    }

    protected void sendFail() {
        Log.e(TAG, "sendFail");
    }

    private interface Event {
        void fire(ChannelObserver observer);
    }

    /**
     * fire isolates each observer, so an exception in one does not stop delivery to the rest.
     */
    private void fireAll(Event event) {
        for (ChannelObserver observer : observers.values()) {
            fire(observer, event);
        }
    }

    private void fire(ChannelObserver observer, Event event) {
        try {
            event.fire(observer);
        } catch (Throwable err) {
            Log.e(TAG, "notify:" + err.getMessage());
        }
    }
}
