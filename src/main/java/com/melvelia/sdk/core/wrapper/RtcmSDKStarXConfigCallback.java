/*
 * Hands a StarXConfig and its status code to a listener on the thread of the given Handler by
 * posting a Runnable that makes the call.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKStarXConfigCallback;
import com.melvelia.sdk.core.StarXConfig;

public class RtcmSDKStarXConfigCallback {
    private final Handler mHandler;
    private final IRtcmSDKStarXConfigCallback mIRtcmSDKStarXConfigCallback;

    public RtcmSDKStarXConfigCallback(Handler handler, IRtcmSDKStarXConfigCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKStarXConfigCallback = callback;
    }

    /**
     * The config object goes by reference, so the listener sees it as it is when the Runnable
     * runs, not as it was when this method was called.
     */
    public void onStarXConfig(final int status_code, final StarXConfig config) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKStarXConfigCallback.onStarXConfig(status_code, config);
            }
        });
    }

}
