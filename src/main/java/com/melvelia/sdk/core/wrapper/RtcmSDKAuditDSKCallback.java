/*
 * Relays an audit result code to an IRtcmSDKAuditDSKCallback by posting it to the Handler, so the
 * listener runs on that Handler's thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKAuditDSKCallback;

public class RtcmSDKAuditDSKCallback {
    private final Handler mHandler;
    private final IRtcmSDKAuditDSKCallback mIRtcmSDKAuditDSKCallback;

    public RtcmSDKAuditDSKCallback(Handler handler, IRtcmSDKAuditDSKCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKAuditDSKCallback = callback;
    }

    /**
     * A null listener is not caught by the constructor; it fails with a NullPointerException
     * inside run, on the Handler thread.
     */
    public void onResult(int statusCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKAuditDSKCallback.onResult(statusCode);
            }
        });
    }
}
