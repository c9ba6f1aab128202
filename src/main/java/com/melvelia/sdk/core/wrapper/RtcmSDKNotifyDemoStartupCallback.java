/*
 * Relays a status code and a NotifyDemoStartupResult to a listener's onNotifyDemoStartup by
 * queueing the call on the given Handler.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKNotifyDemoStartupCallback;
import com.melvelia.sdk.core.NotifyDemoStartupResult;

public class RtcmSDKNotifyDemoStartupCallback {
    private final Handler mHandler;
    private final IRtcmSDKNotifyDemoStartupCallback mIRtcmSDKNotifyDemoStartupCallback;

    /**
     * Neither argument is checked. A null handler fails as soon as a result is posted, while a
     * null listener fails only later, on the handler's thread.
     */
    public RtcmSDKNotifyDemoStartupCallback(Handler handler,
                                            IRtcmSDKNotifyDemoStartupCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKNotifyDemoStartupCallback = callback;
    }

    public void onNotifyDemoStartup(final int statusCode,
                                    final NotifyDemoStartupResult notifyDemoStartupResult) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKNotifyDemoStartupCallback.onNotifyDemoStartup(statusCode,
                        notifyDemoStartupResult);
            }
        });
    }
}
