/*
 * Periodically reports the machine's latest position to a server. A mould observer registered
 * through bindMouldComponent copies each track's coordinates, heading, speed, fix quality and
 * timestamp into fields. A one-thread scheduler fires HeartDamon at a configured period; it runs
 * Caller under a 5 s limit. Caller picks one of three upload formats from config and hands a bean
 * to the LocationServer held by the CAN bus SSM node. start and stop schedule and cancel the
 * polling, and updatePeriod restarts it so a new period applies.
 */
package com.tj.cn.baseframework.bus.location;

import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bean.ReqLocationXbyDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.location.LocationServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LocationComponent {
    private static final String TAG = "LocationComponent";
    /**
     * Handle of the scheduled polling task; polling overwrites it, so only the most recent
     * schedule can be cancelled through it.
     */
    private ScheduledFuture<?> future;
    /**
     * Cancels then reschedules so the period now in ConfigUtil takes effect; the first tick after
     * a restart again waits 5 s.
     */
    public void updatePeriod() {
        cancelPoll();
        polling();
    }
    private void polling() {
        int period = ConfigUtil.getInstance().getLocationPeriod();
        // The config period is in seconds and is turned into milliseconds; scheduleAtFixedRate
        // rejects a period of zero or less with IllegalArgumentException, so config must give at
        // least 1. With period 10 the first tick runs 5 s after scheduling and later ones every 10
        // s.
        future = pollingExecutor.scheduleAtFixedRate(new HeartDamon(), 5000, period * 1000, TimeUnit.MILLISECONDS);
    }

    private void cancelPoll() {
        // cancel(true) also interrupts a tick in progress; the field is not cleared, and
        // cancelling an already cancelled future is harmless.
        if (future != null)
            future.cancel(true);
    }

    /**
     * Each tick runs Caller on a new single-thread executor and waits at most 5 s; that executor is
     * shut down after the result, and with interrupts on timeout or failure.
     */
    class HeartDamon implements Runnable {
        @Override
        public void run() {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            // This local Future shadows the polling field and tracks only this tick's Caller.
            Future<Boolean> future = exec.submit(new Caller());
            Boolean res;
            try {
                // A Caller still running after 5 s raises TimeoutException here, which the catch
                // turns into shutdownNow to interrupt it.
                res = future.get(5000, TimeUnit.MILLISECONDS);
                Log.d(TAG, "运行结果:" + res);
                exec.shutdown();
            } catch (Exception e) {
                exec.shutdownNow();
            }
        }
    }

    /**
     * With one pool thread, ticks never overlap: a tick that runs past the period delays the next
     * instead of running beside it.
     */
    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);
    /**
     * lastTick only feeds the elapsed-time log in Caller.
     */
    private long lastTick = NTP.currentTimeMillis();
    /**
     * Machine id, name and upload format are loaded from ConfigUtil by Caller; selected = -1 marks
     * the format as not loaded yet.
     */
    private String machineUuid;
    private String machineName;
    /**
     * Latest track values are written by the mould observer and read by the upload methods on the
     * executor thread. They hold zero until a track arrives and keep their last values afterwards.
     */
    private double lat;
    private double lng;
    private float elevation;
    private float angle;
    private float speed;
    /**
     * Timestamp in seconds, as used by every upload format.
     */
    private long presentTs;
    private int gpsQualitylnd1;
    private int satelliteNumb;
    private double north;
    private double east;
    private double height;
    private int selected = -1;

    class Caller implements Callable<Boolean> {
        @Override
        public Boolean call() throws Exception {
            try {
                long sinceLastTick = NTP.currentTimeMillis() - lastTick;
                lastTick = NTP.currentTimeMillis();
                Log.d(TAG, "位置上报中..." + sinceLastTick);
                // If any identity value is missing, this tick only loads them from config and
                // uploads nothing: with period 10 the first tick at 5 s loads them and the first
                // upload comes at 15 s. While config still returns an empty id or name, every tick
                // reloads. Once both strings are set and selected is 0 or more, they are never
                // reread.
                if (TextUtils.isEmpty(machineName) || TextUtils.isEmpty(machineUuid) || selected < 0) {
                    machineUuid = ConfigUtil.getInstance().getLocationMachineId();
                    machineName = ConfigUtil.getInstance().getLocationMachineName();
                    selected = ConfigUtil.getInstance().getLocationType();
                    return true;
                }
                // 0, 1 and 2 select the three server formats; any other non-negative value sends
                // nothing on every tick, because config is not reread.
                switch (selected) {
                    case 0:
                        uploadHdy();
                        break;
                    case 1:
                        uploadMks();
                        break;
                    case 2:
                        uploadXby();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Errors are only printed and the result is always true, so HeartDamon's log cannot
            // tell a failed upload from a good one.
            return true;
        }
    }

    /**
     * Sends a one-element list; the callbacks only log, and nothing is retried.
     */
    private void uploadHdy() {
        List<ReqLocationDataBean> lists = new ArrayList<>();
        ReqLocationDataBean bean = new ReqLocationDataBean();
        bean.setMachineName(machineName);
        bean.setMachineUuid(machineUuid);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setElevation(elevation);
        bean.setAngle(angle);
        bean.setSpeed(speed);
        // With no track yet, presentTs is 0, so the current time in seconds is used and stored;
        // later ticks with no new track repeat that same timestamp.
        if (presentTs == 0)
            presentTs = System.currentTimeMillis() / 1000;
        bean.setPresentTs(presentTs);
        lists.add(bean);
        //上报到服务器
        SsmNode ssm = CanBus.Instance().getSsm();
        // The upload is skipped silently if the SSM node or its SSM_LOCATION entry is absent; the
        // cast expects that entry to be a LocationServer.
        if (ssm != null) {
            LocationServer locationServer = (LocationServer) ssm.get("SSM_LOCATION");
            if (locationServer != null) {
                locationServer.UploadLocationHdy(lists, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "onSuccess:" + response);
                    }

                    @Override
                    public void onError(String result) {
                        Log.d(TAG, "onError:" + result);
                    }
                });
            }
        }
    }


    /**
     * Same fields and timestamp rule as uploadHdy, but the bean is sent on its own rather than in
     * a list.
     */
    private void uploadMks() {
        ReqLocationDataBean bean = new ReqLocationDataBean();
        bean.setMachineName(machineName);
        bean.setMachineUuid(machineUuid);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setElevation(elevation);
        bean.setAngle(angle);
        bean.setSpeed(speed);
        if (presentTs == 0)
            presentTs = System.currentTimeMillis() / 1000;
        bean.setPresentTs(presentTs);
        //上报到服务器
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            LocationServer locationServer = (LocationServer) ssm.get("SSM_LOCATION");
            if (locationServer != null) {
                locationServer.UploadLocationMks(bean, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "onSuccess:" + response);
                    }

                    @Override
                    public void onError(String result) {
                        Log.d(TAG, "onError:" + result);
                    }
                });
            }
        }
    }

    /**
     * Extends the common fields with fix quality, satellite count, mould north/east/height, wheel
     * width and task id, and sends them as a one-element list.
     */
    private void uploadXby() {
        List<ReqLocationXbyDataBean> lists = new ArrayList<>();
        ReqLocationXbyDataBean bean = new ReqLocationXbyDataBean();
        bean.setMachineName(machineName);
        bean.setMachineUuid(machineUuid);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setElevation(elevation);
        bean.setAngle(angle);
        bean.setSpeed(speed);
        bean.setSatelliteNumb(satelliteNumb);
        bean.setGpsQualitylnd1(gpsQualitylnd1);
        bean.setNorth(north);
        bean.setEast(east);
        bean.setHeight(height);
        // Wheel width is 2.4 unless both blade sets exist. Then it is the sum of the two absolute
        // GNSS X offsets, cut (not rounded) to two decimals: left -1.234 and right 1.1 give 2.334,
        // times 100 is 233.4, int 233, so 2.33.
        float wheelWidth = 2.4f;

        BladeModelSet left, right;
        left = ConfigUtil.getInstance().getBladeLeftMoudleSet();
        right = ConfigUtil.getInstance().getBladeRightMoudleSet();
        if (left != null && right != null) {
            int val = (int) ((Math.abs(left.getGnssModelX()) + Math.abs(right.getGnssModelX())) * 100);
            wheelWidth = val / 100f;
        }
        bean.setWheelWidth(wheelWidth);
        String taskId = SysOperator.getSiteIntervalId();
        // A null or empty task id is sent as an empty string.
        if (TextUtils.isEmpty(taskId))
            taskId = "";
        bean.setTaskId(taskId);
        if (presentTs == 0)
            presentTs = System.currentTimeMillis() / 1000;
        bean.setPresentTs(presentTs);
        lists.add(bean);
        //上报到服务器
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            LocationServer locationServer = (LocationServer) ssm.get("SSM_LOCATION");
            if (locationServer != null) {
                locationServer.UploadLocationXby(lists, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "onSuccess:" + response);
                    }

                    @Override
                    public void onError(String result) {
                        Log.d(TAG, "onError:" + result);

                    }
                });
            }
        }
    }

    /**
     *   绑定或解绑模具轨迹数据的监听
     */
    protected void bindMouldComponent(boolean isBind) {
        // Does nothing if the mould node or component is not there yet; LocationNode calls it
        // again when that component registers. Binding and unbinding both use TAG as the key.
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mould = mouldNode.getMould();
            if (mould != null) {
                if (isBind) {
                    mould.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack data) {
                            // Null tracks are ignored and previous values kept. The track
                            // timestamp is divided by 1000 to give seconds, matching presentTs
                            // elsewhere; north and east take the track's mould X and Y.
                            if (data != null) {
                                lat = data.getLat1();
                                lng = data.getLng1();
                                elevation = (float) data.getH1();
                                presentTs = data.getTimestamp() / 1000;
                                angle = (float) data.getAngle();
                                speed = (float) data.getSpeed();
                                gpsQualitylnd1 = data.getGpsQualitylnd1();
                                satelliteNumb = data.getSatelliteNumb();
                                north = data.getMouldX();
                                east = data.getMouldY();
                                height = data.getMouldH();
                            }
                        }
                    });
                } else
                    mould.unBindSubject(TAG);
            }
        }
    }

    /**
     * Only schedules polling; the mould observer is bound separately, as LocationNode.open does
     * first.
     */
    public void start() {
        polling();
    }

    /**
     * Cancels polling only; the executor thread stays alive for a later start.
     */
    public void stop() {
        cancelPoll();
    }
}
