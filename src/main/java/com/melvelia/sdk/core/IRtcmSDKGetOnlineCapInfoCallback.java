/*
 * Callback receiving a status code and the online capabilities as CapInfo.
 */
package com.melvelia.sdk.core;

import java.util.List;

public interface IRtcmSDKGetOnlineCapInfoCallback {
    void onGetOnlineCapInfo(int statusCode, List<CapInfo> caps);
}
