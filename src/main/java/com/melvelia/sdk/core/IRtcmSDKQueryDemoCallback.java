/*
 * Callback receiving a status code and QueryDemoInfo from a demo query.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKQueryDemoCallback {
    void onQueryDemo(int statusCode, QueryDemoInfo demoInfo);
}
