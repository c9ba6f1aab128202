/*
 * Reports a code to a listener's onSetNssrCoordConfig, posting the call onto the given Handler's
 * thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKSetNssrCoordEpochConfigCallback;

public class RtcmSDKSetNssrEpochConfigCallback {

    private final Handler mHandler;
    private final IRtcmSDKSetNssrCoordEpochConfigCallback
            mIRtcmSDKSetNssrCoordEpochConfigCallback;

    public RtcmSDKSetNssrEpochConfigCallback(Handler handler,
                                             IRtcmSDKSetNssrCoordEpochConfigCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKSetNssrCoordEpochConfigCallback = callback;
    }

    /**
     * Package-private, so only code in this package can report through it. The code is captured by
     * the Runnable and delivered unchanged, in posting order.
     */
    void onSetNssrCoordConfig(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKSetNssrCoordEpochConfigCallback.onSetNssrCoordConfig(code);
            }
        });
    }
}
