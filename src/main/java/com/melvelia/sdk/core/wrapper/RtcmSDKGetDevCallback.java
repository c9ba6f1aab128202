/*
 * onGetDev queues the DeviceInfo on the supplied Handler and returns without waiting, so the
 * IRtcmSDKGetDevCallback runs after this call has finished.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.DeviceInfo;
import com.melvelia.sdk.core.IRtcmSDKGetDevCallback;
import com.melvelia.sdk.core.RtcmLock;

/**
 * Moves device info from whichever thread reports it onto the thread of the given handler.
 */
public class RtcmSDKGetDevCallback {
    private final Handler mHandler;
    private final IRtcmSDKGetDevCallback mIRtcmSDKGetDevCallback;
    private RtcmLock devLock = new RtcmLock("devLock");

    public RtcmSDKGetDevCallback(Handler handler, IRtcmSDKGetDevCallback IRtcmSDKGetDevCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetDevCallback = IRtcmSDKGetDevCallback;
    }

    /**
     * The DeviceInfo is passed by reference; whatever state it holds when run executes is what the
     * listener receives.
     */
    public void onGetDev(DeviceInfo devInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGetDevCallback.onGetDev(devInfo);
            }
        });
    }
}
