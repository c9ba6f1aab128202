/*
 * Base for typed subjects: subclasses add event methods that pass a lambda to notifyEach, which
 * calls it once per bound observer.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Observers by tag; binding again under the same tag replaces the earlier observer. Notifiers
 * go through notifyEach, which catches per observer so that one failing observer does not stop
 * the rest.
 */
public class Subject<O extends Observer> {
    /**
     * Concurrent, so attach and detach may run during a notification without breaking the loop.
     */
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

    /**
     * Hands the event to every observer; an observer that throws is logged and skipped.
     */
    protected void notifyEach(Consumer<O> event) {
        for (O observer : observers.values()) {
            try {
                event.accept(observer);
            } catch (Exception e) {
                // Catches Exception only, so an Error still propagates, unlike BusNode, which
                // catches Throwable. A null message logs as "notify:null".
                Log.e(getClass().getSimpleName(), "notify:" + e.getMessage());
            }
        }
    }
}
