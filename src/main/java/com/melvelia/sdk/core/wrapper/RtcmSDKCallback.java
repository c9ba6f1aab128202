/*
 * Wraps an IRtcmSDKCallback so that its five events, data, status, auth, start and cap status, are
 * each posted to one Handler and delivered on its thread. Because all share that Handler, events
 * posted from one thread reach the listener in the order they were posted.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.CapInfo;
import com.melvelia.sdk.core.IRtcmSDKCallback;

import java.util.List;

public class RtcmSDKCallback {
    private final Handler mHandler;
    private final IRtcmSDKCallback mIRtcmSDKCallback;

    public RtcmSDKCallback(Handler handler, IRtcmSDKCallback IRtcmSDKCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKCallback = IRtcmSDKCallback;
    }

    /**
     * The data array is not copied; if the producer reuses the buffer for the next packet before
     * this Runnable runs, the listener reads the newer bytes.
     */
    public void onData(int dataType, byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onData(dataType, data);
            }
        });
    }

    public void onStatus(int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onStatus(code);
            }
        });
    }

    /**
     * The caps list likewise travels by reference, so it is shared between the calling thread and
     * the Handler thread.
     */
    public void onAuth(int code, List<CapInfo> caps) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onAuth(code, caps);
            }
        });
    }

    public void onStart(int code, int capId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onStart(code, capId);
            }
        });
    }

    public void onCapStatus(int capId, int statusCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKCallback.onCapStatus(capId, statusCode);
            }
        });
    }
}
