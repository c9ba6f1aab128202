/*
 * Callback receiving a result code and ResolveTaskResultInfo through onResolveTaskResult.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.ResolveTaskResultInfo;

public interface IRtcmSDKResolveTaskResultCallback {
    void onResolveTaskResult(int code, ResolveTaskResultInfo info);
}
