/*
 * Hands a capabilities result, a code and a CapabilitiesInfo, to a listener on the thread of the
 * given Handler by posting a Runnable that makes the call.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKQueryCapabilitiesCallback;
import com.melvelia.sdk.model.CapabilitiesInfo;

public class RtcmSDKQueryCapabilitiesCallback {

    private final Handler mHandler;
    private final IRtcmSDKQueryCapabilitiesCallback mRtcmSDKQueryCapabilitiesCallback;

    public RtcmSDKQueryCapabilitiesCallback(Handler handler,
                                            IRtcmSDKQueryCapabilitiesCallback callback) {
        this.mHandler = handler;
        this.mRtcmSDKQueryCapabilitiesCallback = callback;
    }

    /**
     * Package-private, so only this package can report through it. Several calls posted to one
     * Handler reach the listener in the order they were posted.
     */
    void onQueryCapabilities(final int code, final CapabilitiesInfo capabilitiesInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRtcmSDKQueryCapabilitiesCallback.onQueryCapabilities(code, capabilitiesInfo);
            }
        });
    }
}
