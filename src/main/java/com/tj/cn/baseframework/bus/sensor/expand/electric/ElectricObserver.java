/*
 * Observer of current readings, used as ElectricServer's subject type.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.Observer;

public interface ElectricObserver extends Observer {
    void notifyElectric(float elec);
}
