/*
 * Callback receiving a result code and ResolveTaskStatusInfo through onResolveTaskStatus.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.ResolveTaskStatusInfo;

public interface IRtcmSDKResolveTaskStatusCallback {
    void onResolveTaskStatus(int code, ResolveTaskStatusInfo info);
}
