/*
 * Forwards caster corrections toward the radio untouched.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Caster to radio: passes the correction bytes unchanged.
 */
public class NetDiffOutputBridge extends ServerBridge {

    public NetDiffOutputBridge(String key) {
        super(key);
    }

    @Override
    public Wrapper transfer(Wrapper frame) {
        // Only byte frames are passed; other wrappers give null.
        return frame instanceof ByteWrapper ? frame : null;
    }
}
