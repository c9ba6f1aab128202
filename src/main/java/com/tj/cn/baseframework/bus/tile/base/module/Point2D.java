/*
 * clone builds this subclass from the inherited X and Y, so callers get a map Point2D without a
 * cast.
 */
package com.tj.cn.baseframework.bus.tile.base.module;

/**
 * Map world point: X is east, Y is north. The plain point of the track package with a copy.
 */
public class Point2D extends com.tj.cn.commonutils.track.base.module.Point2D {

    public Point2D() {
        super();
    }

    public Point2D(double x, double y) {
        super(x, y);
    }

    @Override
    public Point2D clone() {
        return new Point2D(X, Y);
    }
}
