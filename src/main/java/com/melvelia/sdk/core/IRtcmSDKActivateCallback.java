/*
 * Callback receiving an activation status code and the per-capability results.
 */
package com.melvelia.sdk.core;

import java.util.List;

public interface IRtcmSDKActivateCallback {
    void onResult(int code, List<ActivateResult> activates);
}
