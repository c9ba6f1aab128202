/*
 * Read-only pair of int intervals; nothing shown assigns them, so a new instance reports 0 for
 * both.
 */
package com.melvelia.sdk.configs;

/**
 * @Description: Model of OSS configuration.
 */

public class OssConfig {
    private int heartbeatInterval;
    private int retryInterval;

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public int getRetryInterval() {
        return retryInterval;
    }
}
