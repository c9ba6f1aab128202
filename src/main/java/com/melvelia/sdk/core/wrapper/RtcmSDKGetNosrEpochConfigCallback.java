/*
 * Forwards a result code and a NosrCoordEpochInfo to a listener by posting the call onto the given
 * Handler. The listener then runs on that Handler's thread instead of the thread that reports the
 * result.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKGetNosrCoordEpochConfigCallback;
import com.melvelia.sdk.model.NosrCoordEpochInfo;

public class RtcmSDKGetNosrEpochConfigCallback {
    private final Handler mHandler;
    private final IRtcmSDKGetNosrCoordEpochConfigCallback
            mIRtcmSDKGetNosrCoordEpochConfigCallback;

    public RtcmSDKGetNosrEpochConfigCallback(Handler handler,
                                             IRtcmSDKGetNosrCoordEpochConfigCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetNosrCoordEpochConfigCallback = callback;
    }

    /**
     * Package-private, so only classes in this package can report here. It returns as soon as the
     * Runnable is queued, and calls posted to the same Handler reach the listener in posting
     * order.
     */
    void onGetNosrCoordConfig(final int code, final NosrCoordEpochInfo nosrCoordEpochInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGetNosrCoordEpochConfigCallback.onGetNosrCoordConfig(code,
                        nosrCoordEpochInfo);
            }
        });
    }
}
