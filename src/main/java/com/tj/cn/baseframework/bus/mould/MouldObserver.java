/*
 * Callback that MouldComponent invokes once per board fix for every bound observer.
 */
package com.tj.cn.baseframework.bus.mould;

/**
 * Told every machine position built from a board fix; each observer gets its own copy.
 */
public interface MouldObserver {
    void mouldTrackNotify(MouldTrack data);
}
