/*
 * Single-method callback receiving a DeviceInfo through onGetDev.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKGetDevCallback {
    void onGetDev(DeviceInfo devInfo);
}
