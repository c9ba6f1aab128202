/*
 * Forwards an activation result to an IRtcmSDKActivateCallback on the thread that runs the given
 * Handler, whichever thread calls onResult.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.ActivateResult;
import com.melvelia.sdk.core.IRtcmSDKActivateCallback;

import java.util.List;

public class RtcmSDKActivateCallback {
    private final Handler mHandler;
    private final IRtcmSDKActivateCallback mIRtcmSDKActivateCallback;

    public RtcmSDKActivateCallback(Handler handler, IRtcmSDKActivateCallback IRtcmSDKActivateCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKActivateCallback = IRtcmSDKActivateCallback;
    }

    /**
     * Posts rather than calls, so this returns at once and the listener runs later; the list
     * travels by reference, so any change made to it before the post runs is what the listener
     * sees.
     */
    public void onResult(int code, List<ActivateResult> activates) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKActivateCallback.onResult(code, activates);
            }
        });
    }
}
