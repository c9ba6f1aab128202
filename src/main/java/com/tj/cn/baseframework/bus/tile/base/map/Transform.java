/*
 * Static conversions between world points and image pixels. Example: left-top (100, 200), point
 * (105, 190) and 0.5 units per pixel give pixel (10, 20), and MapToWorld with 0.5 both ways
 * returns (105, 190).
 */
package com.tj.cn.baseframework.bus.tile.base.map;

import android.graphics.PointF;

import com.tj.cn.baseframework.bus.tile.base.module.Point2D;

/**
 * World to image and back; image y grows downward from the left-top corner.
 */
public class Transform {

    private Transform() {
    }

    public static PointF WorldtoMap(Point2D p, Point2D leftTop, float pixelSize) {
        return new PointF((float) ((p.X - leftTop.X) / pixelSize), (float) ((leftTop.Y - p.Y) / pixelSize));
    }

    public static Point2D MapToWorld(PointF p, Point2D leftTop, double pixelWidth, double pixelHeight) {
        return new Point2D(leftTop.X + p.x * pixelWidth, leftTop.Y - p.y * pixelHeight);
    }
}
