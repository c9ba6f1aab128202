package com.tj.cn.baseframework.bus.sensor.expand.board;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 板卡主题：通知每个观察者，一个观察者的异常不影响其他观察者
 */
public class BoardTrackSuject extends Subject<BoardTrackObserver> {
    private static final String TAG = "BoardTrackSuject";

    private interface Event {
        void fire(BoardTrackObserver observer);
    }

    private void notifyAll(Event event) {
        for (BoardTrackObserver observer : observers()) {
            try {
                event.fire(observer);
            } catch (Exception err) {
                Log.e(TAG, "notify:" + err.getMessage());
            }
        }
    }

    public void notifyBoardEntity(BoardEntity entity) {
        notifyAll(o -> o.entityNotify(entity));
    }

    public void notifyBoardTrack(BoardTrack track) {
        notifyAll(o -> o.trackNotify(track));
    }

    public void notifyGga(GGAEntity ggaEntity, String nmea) {
        notifyAll(o -> o.ggaNotify(ggaEntity, nmea));
    }

    public void notifyVtg(VTGEvent vtgEvent) {
        notifyAll(o -> o.vtgNotify(vtgEvent));
    }

    public void notifyGpsTime(long time) {
        notifyAll(o -> o.gpsTimeNotify(time));
    }

    public void notifyGsv(GSVMapEvent gsvMapEvent) {
        notifyAll(o -> o.gsvNotify(gsvMapEvent));
    }

    public void rightRate(float socketRate, int lineRate) {
        notifyAll(o -> o.rightRate(socketRate, lineRate));
    }
}
