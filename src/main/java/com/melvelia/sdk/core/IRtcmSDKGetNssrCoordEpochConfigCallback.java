/*
 * Callback receiving a result code and NssrCoordEpochInfo for a get request.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.NssrCoordEpochInfo;

public interface IRtcmSDKGetNssrCoordEpochConfigCallback {
    void onGetNssrCoordConfig(int code, NssrCoordEpochInfo info);
}
