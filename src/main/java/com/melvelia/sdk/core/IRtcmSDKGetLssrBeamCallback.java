/*
 * Callback receiving a result code and a list of LssrBeamSatInfo.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.LssrBeamSatInfo;

import java.util.List;

public interface IRtcmSDKGetLssrBeamCallback {
    void onGetLssrBeamInfos(int code, List<LssrBeamSatInfo> beamInfos);
}
