/*
 * Subject that fans board events out to its BoardTrackObserver list. Each public method wraps one
 * observer callback in a lambda and hands it to the inherited notifyEach, passing its arguments
 * unchanged. No method filters, copies or converts the data, so every observer receives the same
 * object instances.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 板卡主题：通知每个观察者，一个观察者的异常不影响其他观察者
 */
public class BoardTrackSuject extends Subject<BoardTrackObserver> {
    public void notifyBoardEntity(BoardEntity entity) {
        notifyEach(o -> o.entityNotify(entity));
    }

    public void notifyBoardTrack(BoardTrack track) {
        notifyEach(o -> o.trackNotify(track));
    }

    public void notifyGga(GGAEntity ggaEntity, String nmea) {
        notifyEach(o -> o.ggaNotify(ggaEntity, nmea));
    }

    public void notifyVtg(VTGEvent vtgEvent) {
        notifyEach(o -> o.vtgNotify(vtgEvent));
    }

    public void notifyGpsTime(long time) {
        notifyEach(o -> o.gpsTimeNotify(time));
    }

    public void notifyGsv(GSVMapEvent gsvMapEvent) {
        notifyEach(o -> o.gsvNotify(gsvMapEvent));
    }

    /**
     * Unlike the other methods, this one has no notify prefix, but it forwards to the observer
     * method of the same name.
     */
    public void rightRate(float socketRate, int lineRate) {
        notifyEach(o -> o.rightRate(socketRate, lineRate));
    }
}
