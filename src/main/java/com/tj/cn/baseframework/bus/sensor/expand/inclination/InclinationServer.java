/*
 * Applies a stored zero point to inclinometer readings and publishes them. The parser delivers raw
 * X, Y and Z to rawAngle. That method records raw X and Y, subtracts the offsets, optionally
 * filters, adds a combined tilt and notifies observers. threshold loads offsets and the filter
 * choice from settings. clearZero saves the latest raw X and Y as the new offsets and reloads.
 * Both threshold and rawAngle are synchronized, so a reload never lands in the middle of a
 * reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusServer;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 倾角仪服务：原始X/Y减去设置中的零点（可选滤波）后交给观察者；clearZero把当前原始X/Y存为零点
 */
public class InclinationServer extends ModbusServer<InclinationObserver, InclinationServer.AngleSubject> {
    /**
     * The offsets are the zero point loaded from settings by threshold; they are subtracted from
     * every raw X and Y.
     */
    private float offsetX;
    private float offsetY;
    /**
     * These are null when filtering is off; they are replaced on every reload, so filter history
     * restarts after a rezero.
     */
    private RecycleQueue queueX;
    private RecycleQueue queueY;
    /**
     * The latest uncorrected values are kept here for clearZero. They are volatile because
     * clearZero may run on another thread, and they are 0 until the first reading.
     */
    private volatile float rawX;
    private volatile float rawY;

    public InclinationServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, int strategy) {
        super(sensorKey, new SubjectFactory<AngleSubject>() {
            @Override
            public AngleSubject create() {
                return new AngleSubject();
            }
        });
        // 只有一种角度仪协议，strategy（角度仪型号）不改变帧格式
        threshold();
        // threshold() has already run above, so offsets and filters are loaded before the parser
        // can deliver a first reading.
        registerDevice(SensorDeviceRegistry.INCLINATION, connection, trans,
                new InclinationParser(SensorDeviceRegistry.INCLINATION, this, ConfigUtil.getInstance().getAngleAddress()));
    }

    /**
     * 归零：当前原始角度存为零点并重新加载
     */
    public void clearZero() {
        // The raw values, not the corrected ones, are saved, so the zero point stays absolute.
        // Repeated clearZero calls do not drift.
        ConfigUtil.getInstance().setAngleX(String.valueOf(rawX));
        ConfigUtil.getInstance().setAngleY(String.valueOf(rawY));
        // The reload makes the saved values take effect on the next reading.
        threshold();
    }

    /**
     * It is synchronized with rawAngle, so offsets and queues are swapped as a unit between
     * readings.
     */
    private synchronized void threshold() {
        offsetX = ConfigUtil.getInstance().getAngleX();
        offsetY = ConfigUtil.getInstance().getAngleY();
        // Only a setting of exactly 1 enables filtering; any other value disables it.
        boolean filter = ConfigUtil.getInstance().getAngleFilter() == 1;
        queueX = filter ? new RecycleQueue(5, 3) : null;
        queueY = filter ? new RecycleQueue(5, 3) : null;
    }

    /**
     * The parser calls this on each decoded reply.
     */
    synchronized void rawAngle(float x, float y, float z) {
        // The raw values are stored before the correction, so clearZero captures what the sensor
        // actually reads.
        rawX = x;
        rawY = y;
        // For example, raw X 2.5 with offset 0.5 gives 2.0.
        float degreeX = x - offsetX;
        float degreeY = y - offsetY;
        // Both queues are created and cleared together, so testing queueX alone is enough.
        if (queueX != null) {
            degreeX = (float) queueX.autoFilter(degreeX);
            degreeY = (float) queueY.autoFilter(degreeY);
        }
        // The combined tilt is atan of the length of the two slopes, not the sum of the angles.
        // For X 3 and Y 4 degrees the tangents are 0.0524 and 0.0699, which gives about 4.99
        // degrees.
        double tanX = Math.tan(Math.toRadians(degreeX));
        double tanY = Math.tan(Math.toRadians(degreeY));
        float degreeAll = (float) Math.toDegrees(Math.atan(Math.sqrt(tanX * tanX + tanY * tanY)));
        // Z is passed through without an offset or filter.
        subject.notifyAngle(degreeX, degreeY, z, degreeAll);
    }

    static class AngleSubject extends Subject<InclinationObserver> implements InclinationObserver {
        @Override
        public void notifyAngle(float degreeX, float degreeY, float degreeZ, float degreeAll) {
            notifyEach(o -> o.notifyAngle(degreeX, degreeY, degreeZ, degreeAll));
        }
    }
}
