/*
 * Callback receiving a result code and GeoFenceInfo through onGeoFence.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.GeoFenceInfo;

public interface IRtcmSDKGeoFenceCallback {
    void onGeoFence(int code, GeoFenceInfo info);
}
