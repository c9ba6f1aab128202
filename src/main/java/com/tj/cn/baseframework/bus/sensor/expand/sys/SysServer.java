/*
 * Connects the vehicle to the platform over serial, file or TCP, and exchanges track rows in
 * SysTrackModel's binary layout. Outgoing rows go through notifyOwnerTrack as a blocking write on
 * the one device. Incoming bytes are cut into rows by SysCarParser. Each row becomes a SysCar that
 * the subject passes to every SysCarObserver.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.Parser;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcp;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sys.SysCar;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Link to the platform (device SYS). Its states drive the online icon; track rows go out packed
 * by SysTrackModel.toBinary, and the other vehicles' rows come in packed the same way.
 */
public class SysServer extends SensorServer<SysServer.SysCarObserver, SysServer.SysCarSubject> {
    /**
     * The device stays null when the transport is unsupported; notifyOwnerTrack checks for this.
     */
    private SensorDevice device;

    public SysServer(String sensorKey, DeviceTransEnum trans, ConnectionParam connection) {
        // SysCarSubject::new serves as the subject factory.
        super(sensorKey, SysCarSubject::new);
        AbsCommunication client;
        switch (trans) {
            case SerialPort:
                client = new ImpSerialPort(SensorDeviceRegistry.SYS, connection);
                break;
            case File:
                client = new ImpFile(SensorDeviceRegistry.SYS, connection);
                break;
            // The HTTP setting opens a raw TCP link here, not HTTP requests.
            case HTTP:
                client = new ImpTcp(SensorDeviceRegistry.SYS, connection);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                // Returning early leaves the server with no device and device null.
                return;
        }
        // The parser's callback is the subject, so decoded cars reach all observers.
        device = new SensorDevice(SensorDeviceRegistry.SYS, client, new SysCarParser(subject));
        registerDevice(device);
    }

    /**
     * Writes one track row to the link; true when it was handed to a connected link.
     */
    public boolean notifyOwnerTrack(SysTrackModel model) {
        // Without a device, nothing is written and false is returned.
        if (device == null) {
            return false;
        }
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(model.toBinary());
        // This is a blocking write; its result is the return value.
        return device.blockWrite(wrapper);
    }

    public interface SysCarObserver extends Observer {
        void carNotify(SysCar car);
    }

    /**
     * The subject is itself an observer, so one carNotify call fans out to all observers.
     */
    static class SysCarSubject extends Subject<SysCarObserver> implements SysCarObserver {
        @Override
        public void carNotify(SysCar car) {
            notifyEach(o -> o.carNotify(car));
        }
    }

    /**
     * One row in the toBinary layout (little-endian): 196 fixed bytes plus the UTF-8 VehicleID,
     * whose length is the int at 44. CoordX is at 0, CoordY at 8, Angle at 112 + that length.
     */
    private static class SysCarParser extends Parser {
        SysCarParser(SysCarObserver callback) {
            super(SensorDeviceRegistry.SYS, callback);
        }

        @Override
        public byte[] searchFrame(byte[] bytes, int cursor) {
            // At least 48 bytes are needed to read the length int at offset 44.
            if (bytes.length - cursor < 48) {
                return null;
            }
            // A VehicleID of 8 bytes gives a row of 204 bytes.
            int length = 196 + order(bytes).getInt(cursor + 44);
            // Null means the row is still incomplete and more bytes are needed; a complete row is
            // copied out from the cursor.
            return bytes.length - cursor < length ? null : Arrays.copyOfRange(bytes, cursor, cursor + length);
        }

        @Override
        public boolean parserFrame(Wrapper wrapper) {
            // Only byte wrappers come from searchFrame's copies, so the cast holds.
            byte[] frame = ((ByteWrapper) wrapper).getBytes();
            ByteBuffer in = order(frame);
            int n = in.getInt(44);
            SysCar car = new SysCar();
            // The ID starts right after the length field, at offset 48.
            car.setDeviceId(new String(frame, 48, n, StandardCharsets.UTF_8));
            car.setCoordX(in.getDouble(0));
            car.setCoordY(in.getDouble(8));
            // With an 8-byte ID the angle is read at offset 120.
            car.setAngle(in.getFloat(112 + n));
            ((SysCarObserver) getCallback()).carNotify(car);
            return true;
        }

        /**
         * ByteBuffer reads big-endian by default, so every buffer is switched to little-endian to
         * match the row layout.
         */
        private static ByteBuffer order(byte[] bytes) {
            return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        }
    }
}
