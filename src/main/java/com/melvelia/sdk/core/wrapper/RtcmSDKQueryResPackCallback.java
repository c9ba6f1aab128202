/*
 * Forwards a code and a ResPackInfo to a listener's onQueryResPack by posting the call onto the
 * given Handler.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKQueryResPackCallback;
import com.melvelia.sdk.core.ResPackInfo;

public class RtcmSDKQueryResPackCallback {
    private final Handler mHandler;
    private final IRtcmSDKQueryResPackCallback mIRtcmSDKQueryResPackCallback;

    public RtcmSDKQueryResPackCallback(Handler handler, IRtcmSDKQueryResPackCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKQueryResPackCallback = callback;
    }

    /**
     * This method only queues the call and returns. The listener runs later on the handler's
     * thread, after anything already queued there.
     */
    public void onQueryResPack(final int code, final ResPackInfo resInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKQueryResPackCallback.onQueryResPack(code, resInfo);
            }
        });
    }
}
