/*
 * Moves a status code and a list of ExecStrategy onto a Handler's thread and passes them there to
 * the wrapped listener.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKQueryExecStrategyCallback;
import com.melvelia.sdk.model.ExecStrategy;

import java.util.List;

public class RtcmSDKQueryExecStrategyCallback {

    private final Handler mHandler;
    private final IRtcmSDKQueryExecStrategyCallback mRtcmSDKQueryExecStrategyCallback;

    public RtcmSDKQueryExecStrategyCallback(Handler handler,
                                            IRtcmSDKQueryExecStrategyCallback callback) {
        this.mHandler = handler;
        this.mRtcmSDKQueryExecStrategyCallback = callback;
    }

    /**
     * Nothing is copied. The listener receives the same list reference, so changes made to the
     * list after this call but before the Runnable runs are visible to the listener.
     */
    public void onQueryExecStrategy(final int statusCode, final List<ExecStrategy> execStrategies) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRtcmSDKQueryExecStrategyCallback.onQueryExecStrategy(statusCode, execStrategies);
            }
        });
    }
}
