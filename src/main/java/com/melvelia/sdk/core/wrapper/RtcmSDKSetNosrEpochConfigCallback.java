/*
 * Reports a code to a listener's onSetNosrCoordConfig, posting the call onto the given Handler's
 * thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKSetNosrCoordEpochConfigCallback;

public class RtcmSDKSetNosrEpochConfigCallback {

    private final Handler mHandler;
    private final IRtcmSDKSetNosrCoordEpochConfigCallback
            mIRtcmSDKSetNosrCoordEpochConfigCallback;

    public RtcmSDKSetNosrEpochConfigCallback(Handler handler,
                                             IRtcmSDKSetNosrCoordEpochConfigCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKSetNosrCoordEpochConfigCallback = callback;
    }

    /**
     * Package-private, so only code in this package can report through it. The code is captured by
     * the Runnable and delivered unchanged, in posting order.
     */
    void onSetNosrCoordConfig(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKSetNosrCoordEpochConfigCallback.onSetNosrCoordConfig(code);
            }
        });
    }
}
