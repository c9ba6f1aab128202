/*
 * Callbacks through which a parser hands out NMEA results: board position, GGA with its raw
 * sentence, VTG, GPS time, satellites and rates.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * NMEA解析结果回调
 */
public interface NmeaParserCallback {
    void nmeaNotify(BoardEntity nmeaEntity);

    void ggaNotify(GGAEntity ggaEntity, String nmea);

    void vtgNotify(VTGEvent vtgEvent);

    void gpsTimeNotify(long timestamp);

    void gsvNotify(GSVMapEvent gsvMapEvent);

    void rightRate(float socketRate, int lineRate);
}
