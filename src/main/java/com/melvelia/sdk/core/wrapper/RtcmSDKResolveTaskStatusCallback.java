/*
 * Passes a code and a ResolveTaskStatusInfo to a listener's onResolveTaskStatus on the given
 * Handler's thread rather than on the caller's thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKResolveTaskStatusCallback;
import com.melvelia.sdk.model.ResolveTaskStatusInfo;

public class RtcmSDKResolveTaskStatusCallback {
    private final Handler mHandler;
    private final IRtcmSDKResolveTaskStatusCallback mIRtcmSDKResolveTaskStatusCallback;

    /**
     * The handler and listener are fixed for the object's lifetime, and every reported status goes
     * through this same pair.
     */
    public RtcmSDKResolveTaskStatusCallback(Handler handler,
                                            IRtcmSDKResolveTaskStatusCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKResolveTaskStatusCallback = callback;
    }

    /**
     * The parameter named queryInfo holds the ResolveTaskStatusInfo, which is handed on unchanged.
     */
    public void onResolveTaskStatus(final int code, final ResolveTaskStatusInfo queryInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKResolveTaskStatusCallback.onResolveTaskStatus(code, queryInfo);
            }
        });
    }
}
