/*
 * Relays an onApplyAE status code from any calling thread to an IRtcmSDKApplyAECallback on the
 * Handler's thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKApplyAECallback;

public class RtcmSDKApplyAECallback {
    private final Handler mHandler;
    private final IRtcmSDKApplyAECallback mIRtcmSDKApplyAECallback;

    public RtcmSDKApplyAECallback(Handler handler, IRtcmSDKApplyAECallback IRtcmSDKApplyAECallback) {
        this.mHandler = handler;
        this.mIRtcmSDKApplyAECallback = IRtcmSDKApplyAECallback;
    }

    /**
     * The int is captured by value in the Runnable, so the listener gets the code as it was when
     * this method was called.
     */
    public void onApplyAE(int statusCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKApplyAECallback.onApplyAE(statusCode);
            }
        });
    }
}
