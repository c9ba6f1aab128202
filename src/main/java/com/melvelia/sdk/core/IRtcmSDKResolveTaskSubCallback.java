/*
 * Callback receiving a result code, the task id and its ResolveTaskSubInfo.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.ResolveTaskSubInfo;

public interface IRtcmSDKResolveTaskSubCallback {
    void onResolveTaskSub(int code, String taskId, ResolveTaskSubInfo taskInfo);
}
