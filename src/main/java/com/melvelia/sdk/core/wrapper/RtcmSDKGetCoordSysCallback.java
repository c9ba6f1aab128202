/*
 * Forwards a status code and a CoordSysInfo from whichever thread reports them to an
 * IRtcmSDKGetCoordSysCallback running on the Handler's thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.CoordSysInfo;
import com.melvelia.sdk.core.IRtcmSDKGetCoordSysCallback;

public class RtcmSDKGetCoordSysCallback {
    private final Handler mHandler;
    private final IRtcmSDKGetCoordSysCallback mIRtcmSDKGetCoordSysCallback;

    public RtcmSDKGetCoordSysCallback(Handler handler, IRtcmSDKGetCoordSysCallback IRtcmSDKGetCoordSysCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetCoordSysCallback = IRtcmSDKGetCoordSysCallback;

    }

    /**
     * Both values are captured when onResult is called, but the coordInfo object itself is shared,
     * so later edits to it are visible to the listener.
     */
    public void onResult(int statusCode, CoordSysInfo coordInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGetCoordSysCallback.onResult(statusCode, coordInfo);
            }
        });
    }
}
