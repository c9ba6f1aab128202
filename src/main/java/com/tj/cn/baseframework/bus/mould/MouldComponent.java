/*
 * Subscribes to the SSM board server and republishes each fix as a MouldTrack to its own named
 * observers. MouldNode calls bindBoard on open and whenever SSM announces its board, and calls
 * unbindBoard on close. bindBoard always unbinds first, so repeated calls leave exactly one
 * subscription. The threshold and GNSS model are volatile and are read again on every fix, so a
 * call to speedThreshold applies from the next fix.
 */
package com.tj.cn.baseframework.bus.mould;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.GnssModelSet;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.commonutils.utils.SINS;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns each board fix into a machine position: the speed gets the calibration offset and, when
 * the GNSS model is on, the antenna point is moved by the model offsets to the machine point.
 */
public class MouldComponent {
    private static final String TAG = "MouldComponent";
    /**
     * A concurrent map, so observers can be bound or unbound while onTrack is iterating over them.
     */
    private final ConcurrentHashMap<String, MouldObserver> observers = new ConcurrentHashMap<>();
    private volatile BoardServer board;
    private volatile float threshold;
    /**
     * Null when the GNSS model is switched off; onTrack then passes the antenna point through
     * unchanged.
     */
    private volatile GnssModelSet model;

    /**
     * A name that is already bound is replaced.
     */
    public void bindSubject(String name, MouldObserver observer) {
        if (name != null && observer != null) {
            observers.put(name, observer);
        }
    }

    public void unBindSubject(String name) {
        if (name != null) {
            observers.remove(name);
        }
    }

    /**
     * Re-reads the speed calibration (target minus measured) and the GNSS model.
     */
    public void speedThreshold() {
        threshold = ConfigUtil.getInstance().getSpeedThreashold();
        model = ConfigUtil.getInstance().getGnssMoudle() ? ConfigUtil.getInstance().getGnssMoudleSet() : null;
    }

    void bindBoard() {
        unbindBoard();
        speedThreshold();
        // The board is looked up under SSM_BOARD. If SSM or the board is absent, board stays null
        // and nothing is subscribed until the next bindBoard call.
        SsmNode ssm = CanBus.Instance().getSsm();
        BoardServer server = ssm == null ? null : (BoardServer) ssm.get("SSM_BOARD");
        if (server != null) {
            board = server;
            server.bindSubject(TAG, new BoardTrackObserver() {
                @Override
                public void trackNotify(BoardTrack track) {
                    onTrack(track);
                }
            });
        }
    }

    void unbindBoard() {
        BoardServer server = board;
        // The field is copied and cleared first, so a second call finds null and unsubscribes
        // nothing.
        board = null;
        if (server != null) {
            server.unBindSubject(TAG);
        }
    }

    /**
     * Example: with threshold -0.3, a board speed of 0.2 gives max(0, -0.1) = 0, a speed of 5.0
     * gives 4.7, and a speed of exactly 0 stays 0.
     */
    private void onTrack(BoardTrack t) {
        // A standing machine stays at 0; a calibrated speed never goes below 0.
        double speed = t.getSpeed() == 0 ? 0 : Math.max(0, t.getSpeed() + threshold);
        double[] mould = {t.getX1(), t.getY1(), t.getH1()};
        GnssModelSet g = model;
        if (g != null) {
            // Same index order as CompactionComponent.buildRoller: 0 is Y (east), 1 is X (north).
            double[] bn = SINS.An2Bn(new double[]{t.getY1(), t.getX1(), t.getH1()},
                    new double[]{g.getGnssModelX(), g.getGnssModelY(), g.getGnssModelH()},
                    new double[]{0, 0, t.getAngle()});
            // Reorders the (east, north, height) result of SINS.An2Bn back into the (X north, Y
            // east, H) order that MouldTrack expects.
            mould = new double[]{bn[1], bn[0], bn[2]};
        }
        MouldTrack track = new MouldTrack(t, speed, mould);
        for (MouldObserver observer : observers.values()) {
            try {
                // Each observer gets its own clone, so a change made by one observer, for example
                // through setAngle, is not seen by the others. An exception from one observer is
                // logged and the rest are still notified.
                observer.mouldTrackNotify(track.clone());
            } catch (Exception e) {
                Log.e(TAG, "mouldTrackNotify:" + e);
            }
        }
    }
}
