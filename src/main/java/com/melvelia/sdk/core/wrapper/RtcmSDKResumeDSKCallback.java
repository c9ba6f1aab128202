/*
 * Passes a status code to a listener's onResumeDSK on the thread of the given Handler by posting
 * the call.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKResumeDSKCallback;

public class RtcmSDKResumeDSKCallback {
    private final Handler mHandler;
    private final IRtcmSDKResumeDSKCallback mRtcmSDKResumeDSKCallback;

    public RtcmSDKResumeDSKCallback(Handler handler, IRtcmSDKResumeDSKCallback callback) {
        this.mHandler = handler;
        this.mRtcmSDKResumeDSKCallback = callback;
    }

    /**
     * Only an int is carried, so no shared object can change between posting and delivery.
     */
    public void onResumeDSK(final int statusCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRtcmSDKResumeDSKCallback.onResumeDSK(statusCode);
            }
        });
    }
}
