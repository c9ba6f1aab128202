/*
 * Callback receiving a result code and NosrCoordEpochInfo for a get request.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.NosrCoordEpochInfo;

public interface IRtcmSDKGetNosrCoordEpochConfigCallback {
    void onGetNosrCoordConfig(int code, NosrCoordEpochInfo info);
}
