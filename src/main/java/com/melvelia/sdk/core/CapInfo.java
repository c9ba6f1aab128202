/*
 * Mutable pair of capability id and state, filled through setters; both read 0 until set.
 */
package com.melvelia.sdk.core;

/**
 * One capability reported by the native side.
 */
public final class CapInfo {
    private int capId;
    private int state;

    public CapInfo() {
    }

    public int getCapId() {
        return capId;
    }

    public void setCapId(int capId) {
        this.capId = capId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
