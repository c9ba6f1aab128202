/*
 * Callback receiving a result code and ResPackInfo through onQueryResPack.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKQueryResPackCallback {
    void onQueryResPack(int code, ResPackInfo resInfo);
}
