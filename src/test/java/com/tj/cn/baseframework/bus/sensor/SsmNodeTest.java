/*
 * Checks that SsmNode.openSensors builds services from the transports held in the ConfigUtil
 * singleton. With every transport CLOSE, no key in SERVICES is registered. With each transport set
 * to its usual kind, pointing at a missing serial path or loopback port 9, all fifteen keys are
 * registered even though their devices fail. The test then switches back to CLOSE and re-runs the
 * cros and sixents initialisers, reading SensorNode's private bridges map by reflection to see it
 * emptied. Finally it checks that closeSenrsors unregisters every service. Settings must be
 * written before each openSensors call, since the node reads them from the singleton.
 */
package com.tj.cn.baseframework.bus.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrania.compaction.AppHost;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SsmNodeTest {
    /**
     * These keys are looked up with ssm.get; they must match the keys SsmNode registers, or the
     * null and non-null checks test the wrong thing.
     */
    private static final String[] SERVICES = {"SSM_CAN", "SSM_BOARD", "SSM_RADIO", "SSM_SIXENTS", "SSM_TJS", "SSM_CROS",
            "SSM_SYS", "SSM_TASK", "SSM_LOCATION", "SSM_IOT", "SSM_INCLINATION", "SSM_ELECTRIC", "SSM_ENCODER", "SSM_HALL",
            "SSM_RATE"};

    /** Transport per service; CLOSE for all, or a configured one on this machine (no port answers). */
    private static void configure(boolean open) {
        // This is the same singleton SsmNode reads, so these writes are what openSensors sees.
        ConfigUtil c = ConfigUtil.getInstance();
        DeviceTransEnum serial = open ? DeviceTransEnum.SerialPort : DeviceTransEnum.CLOSE;
        DeviceTransEnum http = open ? DeviceTransEnum.HTTP : DeviceTransEnum.CLOSE;
        // The path does not exist, so every serial device fails to open. As the method comment
        // states, no port answers on the loopback addresses.
        String port = "/nonexistent/ttyS9";
        String url = "http://127.0.0.1";
        c.setCanTrans(open ? DeviceTransEnum.CAN : DeviceTransEnum.CLOSE);
        // The address settings are written the same way on both calls, so only the transports
        // differ between CLOSE and open.
        c.setCanSerial("0", 500000);
        c.setGnssTrans(serial);
        c.setGnssSerial(port, 115200, 0);
        c.setRadioTrans(serial);
        c.setRadioSerial(port, 115200, 0);
        c.setSixentsTrans(http);
        c.setSixentsSerial("127.0.0.1", 9);
        c.setTjsTrans(serial);
        c.setTjsSerial(port, 9600, 0);
        c.setDiffTrans(http);
        c.setDiffSerial("127.0.0.1", 9, 0);
        c.setSysTrans(http);
        c.setSysSerial(url, 9);
        c.setTaskTrans(http);
        c.setTaskSerial(url, 9);
        c.setLocationTrans(http);
        c.setLocationSerial(url, 9);
        c.setIotTrans(open ? DeviceTransEnum.MQTT : DeviceTransEnum.CLOSE);
        c.setIotSerial("127.0.0.1", 9);
        c.setAngleTrans(serial);
        c.setAngleSerial(port, 9600);
        c.setElectricTrans(serial);
        c.setElectricSerial(port, 9600, 0);
        c.setEncoderTrans(serial);
        c.setEncoderSerial(port, 9600);
        c.setHallTrans(serial);
        c.setHallSerial(port, 9600);
        c.setRateTrans(http);
        c.setRateSerial(url, 9);
    }

    /** openSensors starts every configured service and none while CLOSE; closeSenrsors stops them all. */
    @Test
    public void openSensorsRegistersConfiguredServices() throws Exception {
        AppHost.openNewInstall();
        SsmNode ssm = new SsmNode();
        configure(false);
        ssm.openSensors();
        for (String key : SERVICES) {
            assertNull(key, ssm.get(key));
        }
        configure(true);
        // The same node is opened a second time; the test relies on openSensors registering the
        // services that the first call left absent.
        ssm.openSensors();
        for (String key : SERVICES) {
            assertNotNull(key, ssm.get(key));
        }
        // the CAN baud rate cannot be set without the local CAN daemon
        assertEquals(DeviceStateEnum.FAIL.getType(),
                ssm.get("SSM_CAN").getDevice(SensorDeviceRegistry.CAN_INIT).getState().getType());
        // nor a serial port that does not exist
        assertEquals(DeviceStateEnum.FAIL.getType(),
                ssm.get("SSM_BOARD").getDevice(SensorDeviceRegistry.BOARD).getState().getType());
        // closing the diff and SDK services drops the four bridges that run through them
        configure(false);
        // With diff and sixents now CLOSE, re-running just these two initialisers must remove the
        // bridges that depended on them.
        ssm.initCrosServer();
        ssm.initSixentsServer();
        // bridges is private in SensorNode, so it is read by reflection. The cast assumes it is a
        // Map.
        Field bridges = SensorNode.class.getDeclaredField("bridges");
        bridges.setAccessible(true);
        assertTrue(((Map<?, ?>) bridges.get(ssm)).isEmpty());
        ssm.closeSenrsors();
        for (String key : SERVICES) {
            assertNull(key, ssm.get(key));
        }
    }
}
