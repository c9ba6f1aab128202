/*
 * Holds one VTG sentence's course and speed as public fields.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * VTG语句：真北航向（度），速度（节、km/h）
 */
public class VTGEvent {
    public double course;
    public float speedKnots, speedKmh;
}
