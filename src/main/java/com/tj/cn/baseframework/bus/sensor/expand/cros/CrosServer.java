/*
 * Builds the network-corrections server by registering one device under the NTRIP key. Which
 * device is used depends on the transport. A serial modem gets a plain SensorDevice with no
 * parser, while an HTTP setting gets a TCP link wrapped in NtripDevice, which performs the caster
 * handshake itself.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcp;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Network corrections (device NTRIP): an NTRIP client to the caster at host:port over HTTP, or a
 * modem on a serial port that delivers RTCM as it is. Corrections go out as raw frames to the
 * output bridge; GGA from the input bridge is written to the caster.
 */
public class CrosServer extends SensorServer {

    public CrosServer(String sensorKey) {
        super(sensorKey);
    }

    /**
     * type (the configured diff type) is taken as given; the request is NTRIP revision 1.
     */
    public void setNtripDevice(DeviceTransEnum trans, ConnectionParam connection, NtripParam ntripParam, int type) {
        // Only SerialPort and HTTP register a device; any other transport prints a message and
        // leaves the server with no device at all.
        switch (trans) {
            case SerialPort:
                // On the serial path ntripParam is not passed on, because the modem needs no
                // request: its bytes arrive already as corrections.
                ImpSerialPort modem = new ImpSerialPort(SensorDeviceRegistry.NTRIP, connection);
                registerDevice(new SensorDevice(SensorDeviceRegistry.NTRIP, modem, null));
                break;
            case HTTP:
                ImpTcp client = new ImpTcp(SensorDeviceRegistry.NTRIP, connection);
                // NtripDevice sends the mount-point request whenever the TCP link connects, so
                // every reconnect repeats the handshake.
                registerDevice(new NtripDevice(SensorDeviceRegistry.NTRIP, client, ntripParam));
                break;
            default:
                System.out.println("该服务不支持此通讯");
                break;
        }
    }
}
