/*
 * Single-method callback reporting the integer status code of a DSK audit.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKAuditDSKCallback {
    void onResult(int statusCode);
}
