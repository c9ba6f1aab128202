/*
 * Moves each onGetLssrBeamInfos result, a code with a list of LssrBeamSatInfo, from the calling
 * thread onto the Handler's thread for an IRtcmSDKGetLssrBeamCallback.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKGetLssrBeamCallback;
import com.melvelia.sdk.model.LssrBeamSatInfo;

import java.util.List;

public class RtcmSDKGetLssrBeamCallback {
    private final Handler mHandler;
    private final IRtcmSDKGetLssrBeamCallback mIRtcmSDKGetLssrBeamCallback;

    public RtcmSDKGetLssrBeamCallback(Handler handler, IRtcmSDKGetLssrBeamCallback iRtcmSDKGetLssrBeamCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetLssrBeamCallback = iRtcmSDKGetLssrBeamCallback;
    }

    /**
     * An empty or null list is forwarded unchanged, since this class does not inspect it, so the
     * listener must handle both.
     */
    public void onGetLssrBeamInfos(int code, List<LssrBeamSatInfo> beamInfos) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGetLssrBeamCallback.onGetLssrBeamInfos(code, beamInfos);
            }
        });
    }
}
