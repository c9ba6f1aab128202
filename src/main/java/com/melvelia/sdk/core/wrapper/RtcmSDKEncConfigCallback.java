/*
 * Posts each encoding configuration event, a type with a byte array, to the Handler so the
 * IRtcmSDKEncConfigCallback receives it on that thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKEncConfigCallback;

public class RtcmSDKEncConfigCallback {
    private final Handler mHandler;
    private final IRtcmSDKEncConfigCallback mIRtcmSDKEncConfigCallback;

    public RtcmSDKEncConfigCallback(Handler handler, IRtcmSDKEncConfigCallback IRtcmSDKEncConfigCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKEncConfigCallback = IRtcmSDKEncConfigCallback;
    }

    /**
     * The byte array is shared, not copied, so the sender must not refill it until the listener
     * has run.
     */
    public void onEncConfig(int type, byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKEncConfigCallback.onEncConfig(type, data);
            }
        });
    }
}
