/*
 * Delivers geofence results to an IRtcmSDKGeoFenceCallback on the Handler's thread, posting one
 * Runnable per call.
 */
package com.melvelia.sdk.core.wrapper;

import android.os.Handler;

import com.melvelia.sdk.core.IRtcmSDKGeoFenceCallback;
import com.melvelia.sdk.model.GeoFenceInfo;

public class RtcmSDKGeoFenceCallback {
    private final Handler mHandler;
    private final IRtcmSDKGeoFenceCallback mIRtcmSDKGeoFenceCallback;

    public RtcmSDKGeoFenceCallback(Handler handler, IRtcmSDKGeoFenceCallback callback) {
        this.mHandler = handler;
        this.mIRtcmSDKGeoFenceCallback = callback;
    }

    /**
     * Package-private, unlike the methods of the other wrappers, so only classes in the wrapper
     * package can call it.
     */
    void onGeoFence(int code, GeoFenceInfo geoFenceInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIRtcmSDKGeoFenceCallback.onGeoFence(code, geoFenceInfo);
            }
        });
    }
}
