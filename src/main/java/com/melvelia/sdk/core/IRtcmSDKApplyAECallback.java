/*
 * Single-method callback reporting the integer status code through onApplyAE.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKApplyAECallback {
    void onApplyAE(int statusCode);
}
