/*
 * Observer of board output with one empty callback per kind of event, so a subclass overrides only
 * the callbacks it needs and ignores the rest. Each callback matches a method of BoardTrackSuject,
 * which calls it for every registered observer.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 板卡观察者，按需覆盖
 */
public abstract class BoardTrackObserver implements Observer {

    public void entityNotify(BoardEntity data) {
    }

    public void trackNotify(BoardTrack track) {
    }

    public void gpsTimeNotify(long time) {
    }

    public void ggaNotify(GGAEntity ggaEntity, String nmea) {
    }

    public void vtgNotify(VTGEvent vtgEvent) {
    }

    public void gsvNotify(GSVMapEvent gsvMapEvent) {
    }

    /**
     * Receives the rate report: the epoch rate as a percentage and the number of sentences counted
     * in the window.
     */
    public void rightRate(float socketRate, int lineRate) {
    }
}
