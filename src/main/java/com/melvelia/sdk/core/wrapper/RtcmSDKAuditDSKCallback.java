package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKAuditDSKCallback;

/**
 * Relays the audit status code to the listener asynchronously through the handler instead of on
 * the reporting thread.
 */
public class RtcmSDKAuditDSKCallback {
    private final Handler mHandler;
    private final IRtcmSDKAuditDSKCallback mRtcmSDKAuditDSKCallbackHandler;

    public RtcmSDKAuditDSKCallback(Handler handler, IRtcmSDKAuditDSKCallback rtcmSDKAuditDSKCallbackHandler) {
        this.mHandler = handler;
        this.mRtcmSDKAuditDSKCallbackHandler = rtcmSDKAuditDSKCallbackHandler;
    }

    public void onResult(int statusCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRtcmSDKAuditDSKCallbackHandler.onResult(statusCode);
            }
        });
    }
}
