/*
 * Callback receiving a status code and StarXConfig through onStarXConfig.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKStarXConfigCallback {
    void onStarXConfig(int statusCode, StarXConfig config);
}
