/*
 * Observer of zero-corrected inclinometer angles in degrees.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.Observer;

public interface InclinationObserver extends Observer {
    /**
     * 校准后的角度（度）；degreeAll 为X、Y合成的倾斜角
     */
    void notifyAngle(float degreeX, float degreeY, float degreeZ, float degreeAll);
}
