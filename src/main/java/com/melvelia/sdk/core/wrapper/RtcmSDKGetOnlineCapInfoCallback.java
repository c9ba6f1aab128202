/*
 * Posts a status code and a list of CapInfo onto a Handler's thread and passes them there to the
 * wrapped listener's onGetOnlineCapInfo.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.CapInfo;
import com.melvelia.sdk.core.IRtcmSDKGetOnlineCapInfoCallback;

import java.util.List;

public class RtcmSDKGetOnlineCapInfoCallback {
    private final Handler mHandler;
    private final IRtcmSDKGetOnlineCapInfoCallback mIRtcmSDKGetOnlineCapInfoCallback;

    public RtcmSDKGetOnlineCapInfoCallback(Handler handler,
                                           IRtcmSDKGetOnlineCapInfoCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKGetOnlineCapInfoCallback = callback;
    }

    /**
     * The list is not copied. The listener gets the same reference, including any change made to
     * the list between posting and running.
     */
    public void onGetOnlineCapInfo(final int statusCode, final List<CapInfo> caps) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGetOnlineCapInfoCallback.onGetOnlineCapInfo(statusCode, caps);
            }
        });
    }
}
