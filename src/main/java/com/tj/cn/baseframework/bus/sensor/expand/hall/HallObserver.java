/*
 * Observer of the hall sensor's speed and raw direction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.Observer;

public interface HallObserver extends Observer {
    /**
     * @param speed     转速（转/分）
     * @param direction 0 停止，1 正转，其他 反转
     */
    void hallValue(int speed, int direction);
}
