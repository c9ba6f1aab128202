/*
 * Observer of the compaction meter's four scaled readings.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.tj.cn.baseframework.bus.base.Observer;

public interface TjsObserver extends Observer {
    /**
     * @param fre 频率（Hz）
     * @param amp 振幅（mm）
     * @param vcv 压实值VCV
     * @param acc 加速度（g）
     */
    void notifyTJSValue(float fre, float amp, float vcv, float acc);
}
