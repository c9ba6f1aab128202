/*
 * onDevState returns before the listener runs, and the DeviceStateInfo object is shared, not
 * copied, between the reporting thread and the Handler thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.DeviceStateInfo;
import com.melvelia.sdk.core.IRtcmSDKDevStateCallback;
import com.melvelia.sdk.core.RtcmLock;

/**
 * Moves device states from whichever thread reports them onto the thread of the given handler.
 */
public class RtcmSDKDevStateCallback {
    private final Handler mHandler;
    private final IRtcmSDKDevStateCallback mIRtcmSDKDevStateCallback;
    private RtcmLock devStateLock = new RtcmLock("devStateLock");

    public RtcmSDKDevStateCallback(Handler handler, IRtcmSDKDevStateCallback IRtcmSDKDevStateCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKDevStateCallback = IRtcmSDKDevStateCallback;
    }

    /**
     * A null handler throws here on the reporting thread; a null listener throws only later,
     * inside run.
     */
    public void onDevState(DeviceStateInfo deviceStateInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKDevStateCallback.onDevState(deviceStateInfo);
            }
        });
    }
}
