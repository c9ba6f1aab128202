/*
 * Single-method callback reporting the integer status code of a coordinate set.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKSetCoordCallback {
    void onResult(int statusCode);
}
