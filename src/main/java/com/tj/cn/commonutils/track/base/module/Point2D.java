/*
 * A mutable point whose public fields can be set directly or through the two-argument constructor.
 * The no-argument constructor leaves both at 0.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * A plane point: X northing, Y easting.
 */
public class Point2D {
    public double X;
    public double Y;

    public Point2D() {
    }

    public Point2D(double x, double y) {
        X = x;
        Y = y;
    }

    public double getX() {
        return X;
    }

    public double getY() {
        return Y;
    }
}
