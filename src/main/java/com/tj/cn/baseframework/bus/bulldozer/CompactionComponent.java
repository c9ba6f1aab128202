/*
 * Turns machine position updates into compaction track records and pushes them to named observers.
 * register() binds two callbacks under the key "CompactionComponent". The sensor callback keeps
 * the latest filtered frequency, amplitude, VCV and acceleration in fields. The position callback
 * reads those fields, transforms the left, center and right roller points, and builds a
 * SysTrackModel once the machine has moved more than 0.2 from the last kept point without changing
 * direction. Each published record carries the previous record's edge coordinates, so observers
 * receive consecutive segments, and unRegister() removes both callbacks under the same key.
 */
package com.tj.cn.baseframework.bus.bulldozer;

import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsServer;
import com.tj.cn.baseframework.bus.tile.base.module.TrackData;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.SINS;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.utils.mathHelper.HelpFunction;

import java.util.concurrent.atomic.AtomicInteger;

public class CompactionComponent
{
    private static final String TAG = "CompactionComponent";
    /**
     * Last direction seen on a kept sample. It starts at 1, so a first kept sample with direction
     * 1 can already produce a record, while any other value is only stored.
     */
    private int preState = 1;
    private int currentPasscount = 0;
    private CompactionSubject subject = new CompactionSubject();
    /**
     * Pass order counter seeded with passCount; each build() call increments it before use, so the
     * first record gets passCount + 1.
     */
    private AtomicInteger orderNum;
    private BladeModelSet leftModelSet;
    private BladeModelSet centerModelSet;
    private BladeModelSet rightModelSet;
    /**
     * Previous built record; its left, right and height values become the second endpoint of the
     * next record.
     */
    private SysTrackModel lastModel;
    /**
     * Last accepted position. It only moves when a record is built, so small steps add up until
     * they exceed 0.2.
     */
    private Point2D lastPt;
    private long lastTime;
    private JudgeDir judgeDir;
    /**
     * The speed and each sensor channel are smoothed separately, each through its own RecycleQueue
     * created with (5, 3).
     */
    private RecycleQueue speedQueue;
    private RecycleQueue freQueue;
    private RecycleQueue accQueue;
    private RecycleQueue vcvQueue;
    private RecycleQueue ampQueue;
    private JudgeDynamic judgeDynamic;//滚筒模式登记
    /**
     * Latest filtered sensor values, written by the TJS callback and read by the position
     * callback; they stay 0 until the first sensor notification arrives.
     */
    private float vcv;
    private float amp;
    private float fre;
    private float acc;
    private float base;
    private int layer;
    private int material;

    public CompactionComponent(int layer,int material,int passCount,float base,BladeModelSet leftModelSet, BladeModelSet centerModelSet,BladeModelSet rightModelSet,JudgeDir judgeDir,JudgeDynamic judgeDynamic)
    {
        this.layer=layer;
        this.material = material;
        this.leftModelSet = leftModelSet;
        this.centerModelSet = centerModelSet;
        this.rightModelSet = rightModelSet;
        this.orderNum = new AtomicInteger(passCount);
        this.judgeDir = judgeDir;
        this.base = base;
        this.judgeDynamic=judgeDynamic;
        this.speedQueue = new RecycleQueue(5, 3);
        this.freQueue = new RecycleQueue(5, 3);
        this.accQueue = new RecycleQueue(5, 3);
        this.vcvQueue = new RecycleQueue(5, 3);
        this.ampQueue = new RecycleQueue(5, 3);
    }

    public void bindBulldozerObserver(String name, CompactionObserver bulldozerObserver)

    {
        if(subject!=null)
        {
            subject.addObserver(name, bulldozerObserver);
        }
    }

    public void unBindBulldozerObserver(String name)
    {
        if(subject!=null)
        {
            subject.removeObserver(name);
        }
    }

    /**
     * 注册定位服务
     */
    public void register()
    {
        // The position and sensor bindings are independent: if either node or component is
        // missing, that half is skipped silently and no error is raised.
        MouldNode mouldNode = CanBus.Instance().getMould();

        if (mouldNode != null)
        {

            MouldComponent mouldComponent = mouldNode.getMould();
            if (mouldComponent != null)
            {
                mouldComponent.bindSubject("CompactionComponent", new MouldObserver()
                {
                    @Override
                    public void mouldTrackNotify(MouldTrack gnssData)
                    {
                        TrackData currentModel = new TrackData();
                        currentModel.Pt = new Point2D();
                        Point2D nextPt = new Point2D(gnssData.getMouldX(), gnssData.getMouldY());
                        // The first position only seeds lastPt; nothing is built or displayed for
                        // it.
                        if (lastPt == null)
                        {
                            lastPt = nextPt;
                            lastTime = NTP.currentTimeMillis();
                        }
                        else
                        {
                            // Travel angle from the last kept point to this one. With one
                            // configured GNSS it replaces the reported heading, so dir is derived
                            // from the path itself.
                            double pangle = HelpFunction.PathAngle_Process(lastPt, nextPt);
                            int gnssNumber=ConfigUtil.getInstance().getGnssNumber();
                            if(gnssNumber==1)
                            {
                                gnssData.setAngle(pangle);
                            }
                            int dir = HelpFunction.getDirction(pangle, gnssData.getAngle());
                            double distance = Math.sqrt(Math.pow(nextPt.X - lastPt.X, 2) + Math.pow(nextPt.Y - lastPt.Y, 2));
                            // All three roller points are transformed on every sample, even when
                            // the distance check later drops the sample.
                            double[] leftHite = buildRoller(gnssData, leftModelSet);
                            double[] rightHite = buildRoller(gnssData, rightModelSet);
                            double[] centerHite = buildRoller(gnssData, centerModelSet);
                            String deviceId = SysOperator.getUserName();
                            // The dynamic state is 0 when no JudgeDynamic is configured; otherwise
                            // the CEV setting picks acceleration instead of frequency as the
                            // judged value.
                            int isdynamic = 0;
                            boolean isCev=ConfigUtil.getInstance().getIsCev();
                            if (judgeDynamic != null)
                            {
                                if(isCev)
                                {
                                    isdynamic = judgeDynamic.judge(acc);
                                }else
                                {
                                    isdynamic = judgeDynamic.judge(fre);
                                }

                            }

                            // Speed is filtered on every sample, so the display value keeps
                            // updating while each step stays under 0.2.
                            double smoothSpeed = (float) speedQueue.autoFilter(gnssData.getSpeed());
                            // Example: from lastPt (0,0), a sample at (0.1,0.15) is 0.18 away and
                            // is ignored. A later one at (0.15,0.15), about 0.21 away, is kept
                            // because lastPt has not moved.
                            if (distance > 0.2)
                            {
                                currentModel = new TrackData();
                                currentModel.Pt = nextPt;
                                currentModel.angle=gnssData.getAngle();
                                currentModel.Direction = dir;
                                currentModel.GpsQualitylnd=gnssData.getGpsQualitylnd1();
                                currentModel.Hight= (float) gnssData.getAltGps();
                                currentModel.Latitude = gnssData.getLat1();
                                currentModel.Longitude = gnssData.getLng1();
                                currentModel.Time = NTP.currentTimeMillis();
                                currentModel.Speed = (float) smoothSpeed;
                                currentModel.SatelliteNumb = gnssData.getSatelliteNumb();
                                currentModel.VCV = vcv;
                                currentModel.Fre = fre;
                                currentModel.Amp = amp;
                                currentModel.Acc = acc;
                                // A changed direction is only recorded: no record is built and
                                // lastPt stays, so the next same-direction sample is measured from
                                // the old point.
                                if (preState != currentModel.Direction)
                                {
                                    preState = currentModel.Direction;
                                }
                                else
                                {
                                    SysTrackModel uldata = build(deviceId, currentModel, leftHite, centerHite, rightHite, isdynamic);
                                    // The first built record only seeds lastModel and is not sent
                                    // to observers, though it has already taken an order number.
                                    if (lastModel == null)
                                    {
                                        lastModel = uldata;
                                    }
                                    else
                                    {
                                        // Pairs this record's edges with the previous record's, so
                                        // each published record describes the strip between two
                                        // kept points.
                                        uldata.CoordLX2 = lastModel.CoordLX;
                                        uldata.CoordLY2 = lastModel.CoordLY;
                                        uldata.CoordRX2 = lastModel.CoordRX;
                                        uldata.CoordRY2 = lastModel.CoordRY;
                                        uldata.CoordH2 = lastModel.CoordH1;
                                        if (subject != null)
                                        {
                                            // Track observers are called before data observers,
                                            // and each receives its own copy of uldata.
                                            subject.processTrack(deviceId, uldata);
                                            subject.processData(deviceId, uldata);
                                        }
                                        lastModel = uldata;
                                    }
                                    lastPt = nextPt;
                                }
                                lastTime = NTP.currentTimeMillis();
                            }


                            // Display values go out for every sample after the first, whether or
                            // not a record was built.
                            if (subject != null)
                            {
                                subject.processDisplay((float) smoothSpeed, vcv,
                                        isdynamic);
                            }
                        }
                    }
                });
            }
        }

        SsmNode ssmNode = CanBus.Instance().getSsm();

        if (ssmNode != null)
        {
            TjsServer tjsServer = (TjsServer) ssmNode.get("SSM_TJS");
            if (tjsServer != null)
            {
                tjsServer.bindSubject("CompactionComponent", new TjsObserver()
                {
                    @Override
                    public void notifyTJSValue(float rawFre, float rawAmp, float rawVcv, float rawAcc)
                    {
                        // Each raw channel is filtered by its own queue, and the result replaces
                        // the shared field used by the next position sample.
                        vcv = (float) vcvQueue.autoFilter(rawVcv);
                        acc = (float) accQueue.autoFilter(rawAcc);
                        amp = (float) ampQueue.autoFilter(rawAmp);
                        fre = (float) freQueue.autoFilter(rawFre);
                    }
                });

            }
        }
    }

    public void unRegister()
    {
        // Mirrors register(): removes both callbacks by the same key and skips any node or
        // component that is absent.
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null)
        {
            MouldComponent mouldComponent = mouldNode.getMould();
            if (mouldComponent != null)
            {
                mouldComponent.unBindSubject("CompactionComponent");
            }
        }
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null)
        {
            TjsServer tjsServer = (TjsServer) ssmNode.get("SSM_TJS");
            if (tjsServer != null)
            {
                tjsServer.unBindSubject("CompactionComponent");
            }
        }
    }

    /**
     * 计算滚筒左、中、右三点
     */
    private Point2D[] buildRoller(Point2D startpt, Point2D endpt, BladeModelSet leftModelSet,
                                  BladeModelSet rightModelSet, int dir)

    {
        // Computes left, center and right points across the direction from startpt to endpt. The
        // forward term is multiplied by 0, so tmPoint2d equals endpt. The left and right offsets
        // are perpendicular to travel: for travel from (0,0) to (0,1) with left width 1, the left
        // point is (-1,1). dir == 1 swaps the widths. Only slots 0 to 2 of the nine are filled,
        // and equal start and end points give a zero distance and NaN coordinates.
        Point2D[] ret = new Point2D[9];
        double _x = endpt.getX() - startpt.getX();
        double _y = endpt.getY() - startpt.getY();
        double len = Math.sqrt(_x * _x + _y * _y);
        double x = 0 * (endpt.getX() - startpt.getX()) / len + endpt.getX();
        double y = 0 * (endpt.getY() - startpt.getY()) / len + endpt.getY();

        Point2D tmPoint2d = new Point2D(x, y);

        float mLeftLen = Math.abs(leftModelSet.getGnssModelX());

        float mRightLen = Math.abs(rightModelSet.getGnssModelX());
        //交换值
        if (dir == 1)
        {
            float temp = mLeftLen;
            mLeftLen = mRightLen;
            mRightLen = temp;
        }
        double distance = Math.sqrt(Math.pow(tmPoint2d.getX() - startpt.getX(), 2) + Math.pow(tmPoint2d.getY() - startpt.getY(), 2));
        double deltaX = mLeftLen * (tmPoint2d.getY() - startpt.getY()) / distance;
        double deltaY = mLeftLen * (tmPoint2d.getX() - startpt.getX()) / distance;
        Point2D LPoint = new Point2D(tmPoint2d.getX() - deltaX, tmPoint2d.getY() + deltaY);

        deltaX = mRightLen * (tmPoint2d.getY() - startpt.getY()) / distance;
        deltaY = mRightLen * (tmPoint2d.getX() - startpt.getX()) / distance;
        Point2D RPoint = new Point2D(tmPoint2d.getX() + deltaX, tmPoint2d.getY() - deltaY);
        ret[0] = LPoint;
        ret[1] = new Point2D((LPoint.X + RPoint.X) / 2, (LPoint.Y + RPoint.Y) / 2);
        ret[2] = RPoint;
        return ret;
    }

    /**
     * Passes the position to SINS.An2Bn as Y, X, H, together with the model set's offsets and a
     * rotation about the heading only. build() reads the result in the same order, index 1 as X
     * and index 0 as Y.
     */
    private double[] buildRoller(MouldTrack trackData, BladeModelSet gnssModelSet)
    {
        double[] An = new double[]{trackData.getY1(), trackData.getX1(), trackData.getH1()};
        double[] Gn = new double[]{gnssModelSet.getGnssModelX(), gnssModelSet.getGnssModelY(), gnssModelSet.getGnssModelH()};
        float angleX = 0;
        float angleY = 0;
        double angle = trackData.getAngle();
        double[] Rotate = new double[]{angleX, angleY, angle};
        return SINS.An2Bn(An, Gn, Rotate);
    }

    /**
     * Fills a record from the center, left and right results and the current sample. JudgeDir
     * supplies both the overlap with the previous pass and the pass number. judgeDis runs once per
     * record because it also advances JudgeDir's line state.
     */
    private SysTrackModel build(String deviceId, TrackData cur, double[] left, double[] center,
                                double[] right, int isDynamic)
    {
        SysTrackModel uldata = new SysTrackModel();
        uldata.CoordX = center[1];
        uldata.CoordY = center[0];
        uldata.CoordH = (float) center[2];
        uldata.CoordLX = left[1];
        uldata.CoordLY = left[0];
        uldata.CoordRX = right[1];
        uldata.CoordRY = right[0];
        uldata.CoordH1 = (float) center[2];
        uldata.Latitude = cur.Latitude;
        uldata.Longitude = cur.Longitude;
        uldata.Elevation = (float) center[2];
        uldata.Time = cur.Time;
        double dlta = judgeDir.judgeDis(uldata.CoordX, uldata.CoordY, cur.Direction);
        // modelx is the roller width: the sum of the left and right lateral offsets, or 2 when
        // either set is missing.
        float modelx=2;
        if(leftModelSet!=null&&rightModelSet!=null)
        {
            modelx=Math.abs(leftModelSet.getGnssModelX())+Math.abs(rightModelSet.getGnssModelX());
        }

        // Distance to the previous pass becomes overlap. With modelx 2.0, a distance of 0.5 gives
        // 1.5, while a negative distance, one above 2.0, or NaN gives 0.
        if (dlta >= 0 && dlta <= modelx)
        {
            dlta = modelx - dlta;
        }
        else
        {
            dlta = 0;
        }

        Log.d(TAG, "搭接" + ":" + dlta);

        // Pass number from JudgeDir: the change count times two, plus 0 or 1 for the direction.
        int dir = judgeDir.judgeDir(cur.Direction);
        uldata.IsForward = dir;
        uldata.VibrateValue = cur.VCV;
        uldata.Accelerometer = cur.Acc;
        uldata.Frequency = cur.Fre;
        uldata.Amplitude = cur.Amp;
        uldata.VehicleID = deviceId;
        uldata.Speed = cur.Speed;
        uldata.Satellites = cur.SatelliteNumb;
        uldata.Qualitylnd = cur.GpsQualitylnd;
        uldata.LayerID = layer;
        uldata.Material = material;
        uldata.Angle = (float) cur.angle;
        uldata.OrderNum = orderNum.incrementAndGet();
        uldata.IsDynamic = isDynamic;
        uldata.SiteIntervalId = SysOperator.getSiteIntervalId();
        // DepthLeft carries the overlap and DepthRight the right roller height above base, not
        // depths.
        uldata.DepthLeft = (float) dlta;
        uldata.DepthRight = (float) (right[2] - base);
        Log.d(TAG, orderNum.get() + ",X:" + uldata.CoordX + ",Y:" + uldata.CoordY + ",Time:" + uldata.Time);
        return uldata;
    }

}
