/*
 * Callback reporting an upload's FileConfig, result code and size.
 */
package com.melvelia.sdk.core;

public interface IRtcmSDKFileUploadCallback {
    void onFileUpload(FileConfig fileConfig, int code, int size);
}
