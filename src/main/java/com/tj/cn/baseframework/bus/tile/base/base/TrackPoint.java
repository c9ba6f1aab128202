/*
 * A track point: position, heading, vibration direction and compaction quality.
 */
package com.tj.cn.baseframework.bus.tile.base.base;

import com.tj.cn.baseframework.bus.tile.base.module.Point2D;

/**
 * 轨迹点
 *
 */
public class TrackPoint {
    /**
     * 位置
     */
    public Point2D location;
    /**
     * 车头的朝向,和正北方向正方向的夹角
     */
    public double angle;

    /**
     * 振动的方向
     */
    public int direction;

    /**
     * 压实质量
     */
    public int quality;

    public TrackPoint() {

    }

    /**
     * The copy gets a new Point2D built from X and Y, so moving the copy does not move the
     * original. A null location throws NullPointerException here.
     */
    @Override
    public TrackPoint clone() {
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.location = new Point2D(this.location.X, this.location.Y);
        trackPoint.angle = this.angle;
        trackPoint.direction = this.direction;
        trackPoint.quality = this.quality;
        return trackPoint;
    }
}
