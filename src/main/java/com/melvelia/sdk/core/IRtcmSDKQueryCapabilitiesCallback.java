/*
 * Callback receiving a result code and CapabilitiesInfo from a capabilities query.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.CapabilitiesInfo;

public interface IRtcmSDKQueryCapabilitiesCallback {
    void onQueryCapabilities(int code, CapabilitiesInfo info);
}
