/*
 * Forwards a code, a task id string and a ResolveTaskSubInfo to a listener's onResolveTaskSub by
 * posting the call onto the given Handler.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKResolveTaskSubCallback;
import com.melvelia.sdk.model.ResolveTaskSubInfo;

public class RtcmSDKResolveTaskSubCallback {
    private final Handler mHandler;
    private final IRtcmSDKResolveTaskSubCallback mIRtcmSDKResolveTaskSubCallback;

    public RtcmSDKResolveTaskSubCallback(Handler handler,
                                         IRtcmSDKResolveTaskSubCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKResolveTaskSubCallback = callback;
    }

    /**
     * All three values are captured by the Runnable and passed on unchanged and in the same order
     * on the handler's thread. This method itself only queues the call.
     */
    public void onResolveTaskSub(final int code, final String taskId,
                                 final ResolveTaskSubInfo taskInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKResolveTaskSubCallback.onResolveTaskSub(code, taskId, taskInfo);
            }
        });
    }
}
