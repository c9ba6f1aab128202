/*
 * Computes the direction of travel between two points, and whether it agrees with the machine's
 * heading.
 */
package com.tj.cn.commonutils.utils.mathHelper;

import com.tj.cn.commonutils.track.base.module.Point2D;

/**
 * Travel angle and direction of the machine.
 */
public class HelpFunction {
    private HelpFunction() {
    }

    /**
     * @return the azimuth from one point to the next in degrees [0, 360), clockwise from X
     */
    public static double PathAngle_Process(Point2D from, Point2D to) {
        // atan2 gives -180 to 180, so negative angles are shifted up; e.g. a step of (0, -1) gives
        // -90, then 270.
        double angle = Math.toDegrees(Math.atan2(to.Y - from.Y, to.X - from.X));
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * @return 1 when the travel angle is within 90 degrees of the heading (forward), else 0
     */
    public static int getDirction(double pathAngle, double heading) {
        // Folds the difference into 0 to 180; e.g. path 350 and heading 10 give |((-20 + 540) %
        // 360) - 180| = 20, so the machine is moving forward.
        double d = Math.abs((((pathAngle - heading) % 360) + 540) % 360 - 180);
        return d <= 90 ? 1 : 0;
    }
}
