/*
 * Reads and writes of ret belong inside synchronized blocks on this object; name is only stored.
 */
package com.melvelia.sdk.core;

/**
 * Monitor of one native operation and the slot of its result: the worker writes ret and
 * notifies, the caller waits and reads it.
 */
public class RtcmLock {
    private final String name;
    public int ret;

    public RtcmLock(String name) {
        this.name = name;
    }
}
