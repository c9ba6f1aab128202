/*
 * Forwards a result code and a NssrCoordEpochInfo to a listener by posting the call onto the given
 * Handler. The listener runs on that Handler's thread rather than on the reporting thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKGetNssrCoordEpochConfigCallback;
import com.melvelia.sdk.model.NssrCoordEpochInfo;

public class RtcmSDKGetNssrEpochConfigCallback {

    private final Handler mHandler;
    private final IRtcmSDKGetNssrCoordEpochConfigCallback
            mIRtcmSDKGetNssrCoordEpochConfigCallback;

    public RtcmSDKGetNssrEpochConfigCallback(Handler handler,
                                             IRtcmSDKGetNssrCoordEpochConfigCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetNssrCoordEpochConfigCallback = callback;
    }

    /**
     * Both arguments are captured by the Runnable, so they are final. The info object goes by
     * reference, so the listener sees it as it is when the Runnable runs.
     */
    void onGetNssrCoordConfig(final int code, final NssrCoordEpochInfo nssrCoordEpochInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGetNssrCoordEpochConfigCallback.onGetNssrCoordConfig(code,
                        nssrCoordEpochInfo);
            }
        });
    }
}
