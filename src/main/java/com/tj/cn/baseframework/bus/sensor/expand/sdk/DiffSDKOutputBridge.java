/*
 * Reuses the caster's byte pass-through for SDK corrections.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdk;

import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;

/**
 * Correction SDK to radio: the correction bytes unchanged.
 */
public class DiffSDKOutputBridge extends NetDiffOutputBridge {

    public DiffSDKOutputBridge(String key) {
        super(key);
    }
}
