package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.DeviceStateInfo;
import com.melvelia.sdk.core.IRtcmSDKDevStateCallback;
import com.melvelia.sdk.core.RtcmLock;

/**
 * Unlike the other wrappers, this one calls the listener synchronously, so a slow listener blocks
 * the reporting thread and its exceptions reach that thread.
 */
public class RtcmSDKDevStateCallback {
    private final Handler mHandler;
    private final IRtcmSDKDevStateCallback mIRtcmSDKDevStateCallback;
    private RtcmLock devStateLock = new RtcmLock("devStateLock");

    public RtcmSDKDevStateCallback(Handler handler, IRtcmSDKDevStateCallback IRtcmSDKDevStateCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKDevStateCallback = IRtcmSDKDevStateCallback;
    }

    public void onDevState(DeviceStateInfo deviceStateInfo) {
        // Delivered directly on the calling thread, not through the handler.
        mIRtcmSDKDevStateCallback.onDevState(deviceStateInfo);
    }
}
