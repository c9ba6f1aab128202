package com.tj.cn.baseframework.bus.base;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Observers by tag; binding again under the same tag replaces the earlier observer. Notifiers
 * iterate observers() and catch per observer so that one failing observer does not stop the rest.
 */
public class Subject<O extends Observer> {
    private final ConcurrentHashMap<String, O> observers = new ConcurrentHashMap<>();

    public void attach(String tag, O observer) {
        if (tag != null && observer != null) {
            observers.put(tag, observer);
        }
    }

    public void detach(String tag) {
        if (tag != null) {
            observers.remove(tag);
        }
    }

    protected Collection<O> observers() {
        return observers.values();
    }
}
