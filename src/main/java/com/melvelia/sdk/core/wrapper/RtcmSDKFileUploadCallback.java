/*
 * Relays each upload report, a FileConfig with a code and a size, to an IRtcmSDKFileUploadCallback
 * on the Handler's thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.FileConfig;
import com.melvelia.sdk.core.IRtcmSDKFileUploadCallback;

public class RtcmSDKFileUploadCallback {
    private final Handler mHandler;
    private final IRtcmSDKFileUploadCallback mIFileUploadCallback;

    public RtcmSDKFileUploadCallback(Handler handler, IRtcmSDKFileUploadCallback IFileUploadCallback) {
        this.mHandler = handler;
        this.mIFileUploadCallback = IFileUploadCallback;
    }

    /**
     * Returns as soon as the Runnable is queued; the listener receives the same FileConfig
     * instance the caller passed.
     */
    public void onFileUpload(FileConfig fileConfig, int code, int size) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIFileUploadCallback.onFileUpload(fileConfig, code, size);
            }
        });
    }
}
