/*
 * Satellite snapshot keyed by talker; each Sat holds PRN, elevation, azimuth and SNR, with blank
 * fields as 0.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.List;
import java.util.Map;

/**
 * 可见卫星，按系统（语句的发送者标识，如GP、BD、GL、GA）分组
 */
public class GSVMapEvent {
    public Map<String, List<Sat>> satellites;

    public static class Sat {
        public int prn, elevation, azimuth, snr;
    }
}
