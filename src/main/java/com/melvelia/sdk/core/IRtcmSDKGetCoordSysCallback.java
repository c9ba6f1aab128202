/*
 * Callback receiving a status code and CoordSysInfo through onResult.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKGetCoordSysCallback {
    void onResult(int statusCode, CoordSysInfo coordInfo);
}
