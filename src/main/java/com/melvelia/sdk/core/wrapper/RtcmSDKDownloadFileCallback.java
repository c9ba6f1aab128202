/*
 * Passes a download result code and its DownloadFileResp from the calling thread to an
 * IRtcmSDKDownloadFileCallback on the Handler's thread.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKDownloadFileCallback;
import com.melvelia.sdk.model.DownloadFileResp;

public class RtcmSDKDownloadFileCallback {
    private final Handler mHandler;
    private final IRtcmSDKDownloadFileCallback mIRtcmSDKDownloadFileCallback;

    public RtcmSDKDownloadFileCallback(Handler handler, IRtcmSDKDownloadFileCallback iRtcmSDKDownloadFileCallback) {
        this.mHandler = handler;
        this.mIRtcmSDKDownloadFileCallback = iRtcmSDKDownloadFileCallback;
    }

    /**
     * Each call posts one Runnable, so two results reported in a row reach the listener in that
     * same order on the Handler thread.
     */
    public void onDownloadFile(int code, DownloadFileResp downloadFileResp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKDownloadFileCallback.onDownloadFile(code, downloadFileResp);
            }
        });
    }
}
