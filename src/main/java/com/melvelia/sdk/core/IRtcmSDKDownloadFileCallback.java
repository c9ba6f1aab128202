/*
 * Callback receiving a result code and DownloadFileResp for a file download.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.DownloadFileResp;

public interface IRtcmSDKDownloadFileCallback {
    void onDownloadFile(int code, DownloadFileResp resp);
}
