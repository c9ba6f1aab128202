/*
 * Callback reporting the result code of setting the Nosr coordinate epoch config.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKSetNosrCoordEpochConfigCallback {
    void onSetNosrCoordConfig(int code);
}
