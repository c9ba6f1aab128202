/*
 * Starts each sensor service through SsmNode's init method for it, after writing its transport and
 * the pseudo-terminal path into ConfigUtil. The test then acts as the device: it waits for the
 * service's Modbus RTU read request on the pty, answers with a hand-built frame and checks what
 * the observer receives. Observers push float arrays into the shared values queue and next takes
 * them in order, so a stray or dropped reply shows up as a wrong or missing value. tearDown stops
 * the sensors before closing the port.
 */
package com.tj.cn.baseframework.bus.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenrania.compaction.AppHost;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Each sensor service, started by SsmNode from its settings, polls a device answering on a pseudo-terminal. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSensorsTest {
    /**
     * Filled from the observer callbacks and drained by next, which can block on it while waiting
     * for a value.
     */
    private final BlockingQueue<float[]> values = new LinkedBlockingQueue<>();
    private final SsmNode ssm = new SsmNode();
    private ConfigUtil config;
    private PtyPort port;

    @Before
    public void setUp() throws Exception {
        AppHost.openNewInstall();
        config = ConfigUtil.getInstance();
        port = new PtyPort();
    }

    @After
    public void tearDown() {
        ssm.closeSenrsors();
        port.close();
    }

    /**
     * Waits up to 5 s and turns a missing value into an assertion failure instead of returning
     * null.
     */
    private float[] next() throws InterruptedException {
        float[] value = values.poll(5, TimeUnit.SECONDS);
        if (value == null) {
            throw new AssertionError("no value reached the observer");
        }
        return value;
    }

    /** Speed is pulses per minute over the block count; a new count applies after hallThreshold(); a bad CRC is dropped. */
    @Test
    public void hallSpeedDirectionAndThreshold() throws Exception {
        config.setHallBlock(2);
        config.setHallTrans(DeviceTransEnum.SerialPort);
        config.setHallSerial(port.path, 9600);
        ssm.initHallServer();
        HallServer hall = (HallServer) ssm.get("SSM_HALL");
        hall.bindSubject("test", new HallObserver() {
            @Override
            public void hallValue(int speed, int direction) {
                values.add(new float[]{speed, direction});
            }
        });
        // A Modbus read of two holding registers from unit 1 starting at register 0, followed by
        // its CRC, low byte first.
        byte[] request = {0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B};
        port.awaitRequest(request);
        // 240 pulses/min forward, then the same reply with a broken CRC
        port.reply(0x01, 0x03, 0x04, 0x00, 0xF0, 0x00, 0x01, 0x3B, 0xC0);
        assertArrayEquals(new float[]{120, 1}, next(), 0);
        // This is the same frame with the last CRC byte changed from 0xC0 to 0xC1; if it were
        // accepted, a direction-1 value would be queued ahead of the direction-2 value the final
        // assertion expects.
        port.reply(0x01, 0x03, 0x04, 0x00, 0xF0, 0x00, 0x01, 0x3B, 0xC1);
        config.setHallBlock(4);
        // The block of 4 takes effect only through hallThreshold; 240 / 4 gives the expected 60.
        hall.hallThreshold();
        port.awaitRequest(request);
        // 240 pulses/min reverse
        port.reply(0x01, 0x03, 0x04, 0x00, 0xF0, 0x00, 0x02, 0x7B, 0xC1);
        assertArrayEquals(new float[]{60, 2}, next(), 0);
    }

    /** X/Y less the stored zero reach the observer; clearZero() stores the raw X/Y as the new zero. */
    @Test
    public void inclinationAnglesAndClearZero() throws Exception {
        // Unit address 2 with a zero of 0, 0, so the first reading comes through unchanged.
        config.setAngleAddress("2");
        config.setAngleX("0");
        config.setAngleY("0");
        config.setAngleTrans(DeviceTransEnum.SerialPort);
        config.setAngleSerial(port.path, 9600);
        ssm.initInclinationServer();
        InclinationServer inclination = (InclinationServer) ssm.get("SSM_INCLINATION");
        inclination.bindSubject("test", new InclinationObserver() {
            @Override
            public void notifyAngle(float degreeX, float degreeY, float degreeZ, float degreeAll) {
                values.add(new float[]{degreeX, degreeY, degreeZ, degreeAll});
            }
        });
        // Reads three registers from unit 2 starting at register 0.
        byte[] request = {0x02, 0x03, 0x00, 0x00, 0x00, 0x03, 0x05, (byte) 0xF8};
        // X 3.00, Y -4.00, Z 0.25
        int[] reply = {0x02, 0x03, 0x06, 0x01, 0x2C, 0xFE, 0x70, 0x00, 0x19, 0x54, 0x6B};
        // In the reply, 0x012C = 300, 0xFE70 = -400 as signed 16 bits and 0x0019 = 25 are
        // hundredths of a degree, giving 3, -4 and 0.25.
        port.awaitRequest(request);
        port.reply(reply);
        assertArrayEquals(new float[]{3f, -4f, 0.25f, 4.99f}, next(), 0.01f);
        // clearZero stores the raw X of 3 and Y of -4 in ConfigUtil; the same reply then yields X
        // and Y of 0 and a combined angle of 0, while Z stays 0.25.
        inclination.clearZero();
        assertEquals(3f, config.getAngleX(), 0.001f);
        assertEquals(-4f, config.getAngleY(), 0.001f);
        // Drops any reading queued before the zero changed, so the next value comes from the reply
        // sent after it.
        values.clear();
        port.awaitRequest(request);
        port.reply(reply);
        assertArrayEquals(new float[]{0f, 0f, 0.25f, 0f}, next(), 0.001f);
    }

    /** A reply that ends the read is a whole frame: its dosage reaches the observer. */
    @Test
    public void electricDosageReachesObserver() throws Exception {
        config.setElectricTrans(DeviceTransEnum.SerialPort);
        config.setElectricSerial(port.path, 9600, 0);
        ssm.initElectricServer();
        ((ElectricServer) ssm.get("SSM_ELECTRIC")).bindSubject("test",
                (ElectricObserver) elec -> values.add(new float[]{elec}));
        // Reads one register at 0x0056 from unit 1.
        port.awaitRequest(new byte[]{0x01, 0x03, 0x00, 0x56, 0x00, 0x01, 0x64, 0x1A});
        // raw 0x01E7 = 487, times 300 / 10000
        port.reply(0x01, 0x03, 0x02, 0x01, 0xE7, 0x04, 0x08);
        // 487 * 300 = 146100, and 146100 / 10000 = 14.61.
        assertArrayEquals(new float[]{14.61f}, next(), 0.001f);
    }

    @Test
    public void tjsValuesReachObserver() throws Exception {
        config.setTjsTrans(DeviceTransEnum.SerialPort);
        config.setTjsSerial(port.path, 9600, 0);
        ssm.initTjsServer();
        ((TjsServer) ssm.get("SSM_TJS")).bindSubject("test", new TjsObserver() {
            @Override
            public void notifyTJSValue(float fre, float amp, float vcv, float acc) {
                values.add(new float[]{fre, amp, vcv, acc});
            }
        });
        // Reads four registers from unit 1 starting at register 0.
        port.awaitRequest(new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x04, 0x44, 0x09});
        // 28.0 Hz, 1.20 mm, VCV 45.6, 3.50 g
        port.reply(0x01, 0x03, 0x08, 0x01, 0x18, 0x00, 0x78, 0x01, 0xC8, 0x01, 0x5E, 0x6C, 0x7A);
        assertArrayEquals(new float[]{28f, 1.2f, 45.6f, 3.5f}, next(), 0.001f);
    }
}
