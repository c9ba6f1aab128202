/*
 * Callback receiving a status code and NotifyDemoStartupResult through onNotifyDemoStartup.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKNotifyDemoStartupCallback {
    void onNotifyDemoStartup(int statusCode, NotifyDemoStartupResult result);
}
