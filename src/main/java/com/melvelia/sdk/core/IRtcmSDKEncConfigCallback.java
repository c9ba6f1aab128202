/*
 * Callback receiving an integer type and raw byte data through onEncConfig.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKEncConfigCallback {
    void onEncConfig(int type, byte[] data);
}
