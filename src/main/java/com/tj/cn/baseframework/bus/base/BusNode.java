/*
 * Keeps node observers in a concurrent map keyed by tag. The register and unregister notifiers
 * walk that map and catch failures one observer at a time. getName takes the node's name from the
 * @Node annotation and falls back to the class name. Subclasses call the notify methods after they
 * change their components; the bus calls the notifyOtherNode hooks.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A node of the bus. Its name is the value of its @Node annotation; observers bound here are told
 * when a component registers in or leaves this node. Constructors do no I/O: the bus is built
 * before the database and configuration are opened.
 */
public abstract class BusNode {
    private static final String TAG = "BusNode";
    /**
     * ConcurrentHashMap iteration does not throw when an observer binds or unbinds during a
     * notification, and one bound mid-loop may or may not be told.
     */
    private final ConcurrentHashMap<String, NodeObserver> componentObservers = new ConcurrentHashMap<>();

    public abstract void open();

    public abstract void close();

    /**
     * Called by the bus when a component registers in a node this node listens to.
     */
    public void notifyOtherNodeRegister(String node, String component) {
    }

    public void notifyOtherNodeUnRegister(String node, String component) {
    }

    /**
     * A null tag or null observer is ignored; a second bind under the same tag replaces the first.
     */
    public void bindComponentObserver(String tag, NodeObserver observer) {
        if (tag != null && observer != null) {
            componentObservers.put(tag, observer);
        }
    }

    public void unBindComponentObserver(String tag) {
        if (tag != null) {
            componentObservers.remove(tag);
        }
    }

    /**
     * Catches Throwable, so even an Error from one observer is only logged and the rest still run.
     */
    protected void notifyComponentRegister(String component) {
        String name = getName();
        for (NodeObserver observer : componentObservers.values()) {
            try {
                observer.componentRegister(name, component);
            } catch (Throwable e) {
                Log.e(TAG, name + " register " + component + ": " + e);
            }
        }
    }

    protected void notifyComponentUnRegister(String component) {
        String name = getName();
        for (NodeObserver observer : componentObservers.values()) {
            try {
                observer.componentUnRegister(name, component);
            } catch (Throwable e) {
                Log.e(TAG, name + " unregister " + component + ": " + e);
            }
        }
    }

    public String getName() {
        Node node = getClass().getAnnotation(Node.class);
        return node == null ? getClass().getSimpleName() : node.value();
    }
}
