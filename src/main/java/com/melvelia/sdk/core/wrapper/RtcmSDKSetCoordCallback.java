/*
 * Passes a status code to a listener's onResult by queueing the call on the given Handler.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKSetCoordCallback;

public class RtcmSDKSetCoordCallback {

    private final Handler mHandler;
    private final IRtcmSDKSetCoordCallback mIRtcmSDKSetCoordCallback;

    public RtcmSDKSetCoordCallback(Handler handler,
                                   IRtcmSDKSetCoordCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKSetCoordCallback = callback;
    }

    /**
     * Returns immediately. The listener's onResult runs later on the handler's thread, after
     * anything already queued there.
     */
    public void onResult(final int statusCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKSetCoordCallback.onResult(statusCode);
            }
        });
    }
}
