/*
 * Plain holder for a demo period's start and end, each a long count of seconds, with getters,
 * setters and a toString that prints both.
 */
package com.melvelia.sdk.core;

/**
 * @Description: Demo notify info
 */

public final class NotifyDemoStartupResult {

    /**
     * Stays 0 until setDemoStartSeconds is called; no check ties it to demoEndSeconds.
     */
    private long demoStartSeconds;

    private long demoEndSeconds;

    public long getDemoStartSeconds() {
        return demoStartSeconds;
    }

    public void setDemoStartSeconds(long demoStartSeconds) {
        this.demoStartSeconds = demoStartSeconds;
    }

    public long getDemoEndSeconds() {
        return demoEndSeconds;
    }

    public void setDemoEndSeconds(long demoEndSeconds) {
        this.demoEndSeconds = demoEndSeconds;
    }

    @Override
    public String toString() {
        return "NotifyDemoStartupResult{" +
                "demoStartSeconds=" + demoStartSeconds +
                ", demoEndSeconds=" + demoEndSeconds +
                '}';
    }
}
