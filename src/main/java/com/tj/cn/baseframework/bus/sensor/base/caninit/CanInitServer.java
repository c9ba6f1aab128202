package com.tj.cn.baseframework.bus.sensor.base.caninit;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;

/**
 * Owns one CanInitDevice on an ImpCan source. Both use the CAN_INIT key, not sensorKey, and the
 * device gets no parser. The connection argument must be non-null because getPadType is read from it.
 */
public class CanInitServer extends SensorServer {

    /************************************************************************************************************************************
     ********************************************************** 构造 ***********************************************************************
     ************************************************************************************************************************************/
    public CanInitServer(@NonNull String sensorKey, ConnectionParam connection) {
        super(sensorKey);
        ImpCan client = new ImpCan(SensorDeviceRegistry.CAN_INIT, connection);
        CanInitDevice device = new CanInitDevice(SensorDeviceRegistry.CAN_INIT, client, null, connection.getPadType());
        registerDevice(device);
    }

}
