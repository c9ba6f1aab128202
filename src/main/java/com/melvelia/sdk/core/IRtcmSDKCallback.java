/*
 * Main listener for typed byte data, status codes, auth capability lists, start and per-capability
 * status.
 */
package com.melvelia.sdk.core;

import java.util.List;

public interface IRtcmSDKCallback {
    void onData(int dataType, byte[] data);

    void onStatus(int code);

    void onAuth(int code, List<CapInfo> caps);

    void onStart(int code, int capId);

    void onCapStatus(int capId, int statusCode);
}
