/*
 * Callback reporting the result code of setting the Nssr coordinate epoch config.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKSetNssrCoordEpochConfigCallback {
    void onSetNssrCoordConfig(int code);
}
