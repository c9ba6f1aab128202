/*
 * Used by Convertor only when paneModel is 1. The defaults (no shift, no rotation, k of 1) leave
 * points unchanged.
 */
package com.tj.cn.commonutils.coord;

/**
 * Plane four-parameter transform: shift dx, dy, rotation T in radians, scale k.
 */
public class FourParameter {
    double dx;
    double dy;
    double t;
    double k = 1;

    public double getT() {
        return t;
    }
}
