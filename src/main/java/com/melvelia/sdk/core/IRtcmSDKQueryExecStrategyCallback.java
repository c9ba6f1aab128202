/*
 * Callback receiving a status code and a list of ExecStrategy entries.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.model.ExecStrategy;

import java.util.List;

public interface IRtcmSDKQueryExecStrategyCallback {
    void onQueryExecStrategy(int statusCode, List<ExecStrategy> list);
}
