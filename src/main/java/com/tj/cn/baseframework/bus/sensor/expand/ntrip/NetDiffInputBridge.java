/*
 * Filters board output bound for the caster down to GGA sentences, at most one per second.
 * Anything else returns null and is not passed on.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Board to caster: passes GGA sentences only, at most one a second.
 */
public class NetDiffInputBridge extends ServerBridge {
    /**
     * The last pass time starts at 0, so the first GGA always passes.
     */
    private long last;

    public NetDiffInputBridge(String key) {
        super(key);
    }

    @Override
    public Wrapper transfer(Wrapper frame) {
        if (!(frame instanceof ByteWrapper)) {
            return null;
        }
        byte[] bytes = ((ByteWrapper) frame).getBytes();
        // The frame must start with '$' and have "GGA" at positions 3 to 5. Any talker matches,
        // e.g. $GPGGA or $GNGGA.
        if (bytes == null || bytes.length < 6 || bytes[0] != '$' || bytes[3] != 'G' || bytes[4] != 'G' || bytes[5] != 'A') {
            return null;
        }
        long now = System.currentTimeMillis();
        // If one passed at 5000 ms, a GGA at 5600 is dropped and one at 6000 passes.
        if (now - last < 1000) {
            return null;
        }
        // The timer moves only when a frame passes, so dropped frames never delay the next one.
        last = now;
        return frame;
    }
}
