/*
 * Single-method callback reporting the integer status code through onResumeDSK.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKResumeDSKCallback {
    void onResumeDSK(int statusCode);
}
