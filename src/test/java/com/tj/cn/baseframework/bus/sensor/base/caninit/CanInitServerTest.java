package com.tj.cn.baseframework.bus.sensor.base.caninit;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CanInitServerTest {

    /** Without the local CAN daemon the CAN init device reports FAIL on start. */
    @Test
    public void startWithoutCanDaemonReportsFail() {
        CanInitServer server = new CanInitServer("SSM_CAN", new ConnectionParam("0:500000"));
        server.start();
        assertEquals(DeviceStateEnum.FAIL.getType(), server.getDevice(SensorDeviceRegistry.CAN_INIT).getState().getType());
        server.stop();
    }
}
