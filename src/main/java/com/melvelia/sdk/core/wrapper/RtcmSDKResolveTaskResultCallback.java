/*
 * Relays a code and a ResolveTaskResultInfo to a listener, switching to the thread of the supplied
 * Handler by posting a Runnable.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKResolveTaskResultCallback;
import com.melvelia.sdk.model.ResolveTaskResultInfo;

public class RtcmSDKResolveTaskResultCallback {
    private final Handler mHandler;
    private final IRtcmSDKResolveTaskResultCallback mIRtcmSDKResolveTaskResultCallback;

    public RtcmSDKResolveTaskResultCallback(Handler handler,
                                            IRtcmSDKResolveTaskResultCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKResolveTaskResultCallback = callback;
    }

    /**
     * Both values are captured by the anonymous Runnable, which is why they are final. The
     * listener receives them unchanged, in posting order.
     */
    public void onResolveTaskResult(final int code, final ResolveTaskResultInfo resultInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKResolveTaskResultCallback.onResolveTaskResult(code, resultInfo);
            }
        });
    }
}
