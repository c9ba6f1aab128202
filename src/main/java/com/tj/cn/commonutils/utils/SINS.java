/*
 * Turns a lever arm measured on the machine into plane coordinates. The arm is tilted by pitch and
 * roll, then turned by heading, and added to the antenna position.
 */
package com.tj.cn.commonutils.utils;

/**
 * Places a point fixed on the machine in the plane frame from the antenna's position.
 */
public class SINS {
    private SINS() {
    }

    /**
     * @param An     antenna {east, north, height}
     * @param Gn     offset on the machine {right, forward, up}
     * @param Rotate {pitch, roll, heading} in degrees; heading clockwise from north
     * @return the point {east, north, height}
     */
    public static double[] An2Bn(double[] An, double[] Gn, double[] Rotate) {
        double pitch = Math.toRadians(Rotate[0]);
        double roll = Math.toRadians(Rotate[1]);
        double heading = Math.toRadians(Rotate[2]);
        // pitch about the right axis, then roll about the forward axis
        double forward = Gn[1] * Math.cos(pitch) - Gn[2] * Math.sin(pitch);
        double up = Gn[1] * Math.sin(pitch) + Gn[2] * Math.cos(pitch);
        // Roll turns right and up about the forward axis, using the up value that pitch has
        // already changed.
        double right = Gn[0] * Math.cos(roll) + up * Math.sin(roll);
        up = -Gn[0] * Math.sin(roll) + up * Math.cos(roll);
        double cos = Math.cos(heading);
        double sin = Math.sin(heading);
        // At heading 0, forward maps to north and right maps to east. At heading 90, forward maps
        // to east and right maps to south; e.g. a level arm {0, 1, 0} moves the point 1 east.
        return new double[]{
                An[0] + right * cos + forward * sin,
                An[1] - right * sin + forward * cos,
                An[2] + up};
    }
}
