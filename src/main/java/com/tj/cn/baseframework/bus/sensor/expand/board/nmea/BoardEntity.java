/*
 * Plain public-field holder filled for each GGA by BoardParser; fields that are not set there,
 * such as the antenna 2 values and GpsQuality2, keep Java's default of 0.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 板卡的一个历元：天线1、2的经纬度（度）与高度，高程异常，方位角（度，正北顺时针），定位质量，
 * 天线2开关（DirectionGpsStateEnum），卫星数，UTC时间戳（毫秒），速度（km/h）
 */
public class BoardEntity {
    public double latGps1, lngGps1, altGps1, latGps2, lngGps2, altGps2, heightAnomaly, angle;
    public int GpsQuality1, GpsQuality2, isOpenGps2, numSatellites;
    public long timestamp;
    public float speed;
}
