/*
 * Builds the sync server as an HttpServer device under the key RATE_HTTP, at the configured
 * connection address.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rate;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 自动同步服务：设置的地址上的HTTP设备RATE_HTTP（只支持HTTP）
 */
public class RateServer extends HttpServer {

    public RateServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, SensorDeviceRegistry.RATE_HTTP, connection);
    }
}
