/*
 * Public-field record of one GGA sentence, filled by BoardParser; empty numeric fields arrive as
 * 0.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * GGA语句：UTC时间（hhmmss.ss），纬度、经度（度），海拔高度与高程异常（米），定位质量，卫星数，水平精度因子，差分龄期（秒），基准站号
 */
public class GGAEntity {
    public String utcTime;
    public double lat, lng, alt, geoidSep;
    public int quality, satellites;
    public float hdop, diffAge;
    public String stationId;
}
