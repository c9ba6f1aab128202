/*
 * Delivers a status code and a QueryDemoInfo to a listener's onQueryDemo on the given Handler's
 * thread by posting the call instead of making it directly.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKQueryDemoCallback;
import com.melvelia.sdk.core.QueryDemoInfo;

public class RtcmSDKQueryDemoCallback {

    private final Handler mHandler;
    private final IRtcmSDKQueryDemoCallback mIRtcmSDKQueryDemoCallback;

    public RtcmSDKQueryDemoCallback(Handler handler, IRtcmSDKQueryDemoCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKQueryDemoCallback = callback;
    }

    /**
     * Returns once the Runnable is queued, so the listener has not yet run when this method
     * returns.
     */
    public void onQueryDemo(final int statusCode, final QueryDemoInfo demoInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKQueryDemoCallback.onQueryDemo(statusCode, demoInfo);
            }
        });
    }
}
