/*
 * Applies the caster's GGA filter to the SDK path; each instance keeps its own one-second timer.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;

/**
 * Board to correction SDK: the same GGA filter as the caster's input bridge.
 */
public class DiffSDKInputBridge extends NetDiffInputBridge {

    public DiffSDKInputBridge(String key) {
        super(key);
    }
}
