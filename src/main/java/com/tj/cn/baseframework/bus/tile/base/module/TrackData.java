/*
 * A plain record of public fields with no behaviour; Pt is the track package's Point2D, not the
 * map subclass.
 */
package com.tj.cn.baseframework.bus.tile.base.module;

import com.tj.cn.commonutils.track.base.module.Point2D;

/**
 * One accepted positioning fix with the sensor values read at that moment.
 */
public class TrackData {
    public Point2D Pt;
    public double angle;
    public int Direction;
    public int GpsQualitylnd;
    public float Hight;
    public double Latitude;
    public double Longitude;
    public long Time;
    public float Speed;
    public int SatelliteNumb;
    public float VCV;
    public float Fre;
    public float Amp;
    public float Acc;
}
