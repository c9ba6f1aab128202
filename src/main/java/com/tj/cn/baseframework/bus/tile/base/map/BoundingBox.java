/*
 * Immutable box with an inclusive containment test, its size and its centre. No ordering check is
 * made: with a min above its max, Contains is false for every point and the width or height comes
 * out negative.
 */
package com.tj.cn.baseframework.bus.tile.base.map;

import com.tj.cn.baseframework.bus.tile.base.module.Point2D;

/**
 * Axis-aligned box in world units; edges are inside.
 */
public class BoundingBox {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    public BoundingBox(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public BoundingBox(Point2D min, Point2D max) {
        this(min.X, min.Y, max.X, max.Y);
    }

    public boolean Contains(Point2D p) {
        return p.X >= minX && p.X <= maxX && p.Y >= minY && p.Y <= maxY;
    }

    public double getWidth() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    /**
     * Midpoint of each axis, e.g. (0, 0) to (10, 4) gives (5, 2).
     */
    public Point2D GetCentroid() {
        return new Point2D((minX + maxX) / 2, (minY + maxY) / 2);
    }
}
