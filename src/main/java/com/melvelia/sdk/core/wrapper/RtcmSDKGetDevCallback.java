package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.DeviceInfo;
import com.melvelia.sdk.core.IRtcmSDKGetDevCallback;
import com.melvelia.sdk.core.RtcmLock;

/**
 * Like the device-state wrapper, this one calls the listener synchronously, so it blocks the
 * caller and any exception propagates to it.
 */
public class RtcmSDKGetDevCallback {
    private final Handler mHandler;
    private final IRtcmSDKGetDevCallback mIRtcmSDKGetDevCallback;
    private RtcmLock devLock = new RtcmLock("devLock");

    public RtcmSDKGetDevCallback(Handler handler, IRtcmSDKGetDevCallback IRtcmSDKGetDevCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetDevCallback = IRtcmSDKGetDevCallback;
    }

    public void onGetDev(DeviceInfo devInfo) {
        // Delivered directly on the calling thread, not through the handler.
        mIRtcmSDKGetDevCallback.onGetDev(devInfo);
    }
}
