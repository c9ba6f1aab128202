/*
 * Tests the device settings and calibration screens against PtyPort pseudo-terminals that play the
 * sensors. The StandInPorts shadow replaces SerialDeviceUtil.getDevice, and instrumentedPackages
 * lets that shadow apply to that package, so the screens list only the paths the test chooses.
 * Each test stores settings in ConfigUtil and builds the matching SsmNode servers. It then opens a
 * screen and either waits for the exact request bytes on a port and answers them, or saves the
 * screen and checks the stored configuration. setUp begins from a new install with fresh ports,
 * and tearDown closes every sensor server before closing the ports.
 */
package com.fenrania.compaction.ui;

import static com.fenrania.compaction.AppHost.toast;
import static com.fenrania.compaction.AppHost.waitFor;
import static com.fenrania.compaction.ui.Screens.pick;
import static com.fenrania.compaction.ui.Screens.pickRow;
import static com.fenrania.compaction.ui.Screens.tap;
import static com.fenrania.compaction.ui.Screens.text;
import static com.fenrania.compaction.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.fenrania.compaction.AppHost;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.activity.SettingActivity;
import com.fenrania.compaction.ui.activity.device.HallDeviceActivity;
import com.fenrania.compaction.ui.activity.device.IotDeviceActivity;
import com.fenrania.compaction.ui.activity.device.LocationDeviceActivity;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.PtyPort;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Device settings and calibration pages against devices answering on pseudo-terminals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceScreensTest.StandInPorts.class,
        instrumentedPackages = "com.tj.cn.baseframework.bus.sensor.base.SD")
public class DeviceScreensTest {

    /** This machine's serial ports, as the device pages list them: the stand-in ports. */
    @Implements(SerialDeviceUtil.class)
    public static class StandInPorts {
        /**
         * Empty until setUp fills it, so no ports are listed before then.
         */
        static String[] paths = new String[0];

        /**
         * Every port query from the screens gets paths back, so the pages list exactly ports 0 and
         * 1, in that order.
         */
        @Implementation
        public static String[] getDevice() {
            return paths;
        }
    }

    private ConfigUtil config;
    /**
     * The bus's SsmNode, shared by every test; its sensors are closed in tearDown.
     */
    private final SsmNode ssm = CanBus.Instance().getSsm();
    /**
     * Ports 0 and 1 are listed by getDevice; port 2 only serves the inclination sensor.
     */
    private final PtyPort[] ports = new PtyPort[3];

    @Before
    public void setUp() throws Exception {
        AppHost.openNewInstall();
        config = ConfigUtil.getInstance();
        for (int i = 0; i < ports.length; i++) {
            ports[i] = new PtyPort();
        }
        // Port 2 is left out, so the pages never offer it.
        StandInPorts.paths = new String[]{ports[0].path, ports[1].path};
    }

    @After
    public void tearDown() {
        // Sensor servers are closed first, before the ports they hold are closed.
        ssm.closeSenrsors();
        for (PtyPort port : ports) {
            port.close();
        }
    }

    /**
     * Port 0 is taken by the electric server before the page opens, so saving the hall page on it
     * must be refused with the busy toast and leave the hall transport CLOSE; port 1 is free and
     * saves.
     */
    @Test
    public void hallDevicePageSavesAFreeSerialPortAndRecreatesTheHallServer() {
        config.setElectricTrans(DeviceTransEnum.SerialPort);
        config.setElectricSerial(ports[0].path, 9600, 0);
        ssm.initElectricServer();
        config.setHallTrans(DeviceTransEnum.CLOSE);
        ssm.initHallServer();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Row 5 of the calibration table opens the hall page; the screen is built from the
        // recorded intent, because Robolectric records started activities without creating them.
        shadowOf((ListView) settings.findViewById(R.id.lv_calibration_table_cfg)).performItemClick(5);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(HallDeviceActivity.class.getName(), open.getComponent().getClassName());
        HallDeviceActivity screen = Robolectric.buildActivity(HallDeviceActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // The transport type's getType value is used as the spinner index.
        pick((NiceSpinner) screen.findViewById(R.id.sp_trans), DeviceTransEnum.SerialPort.getType());
        NiceSpinner port = screen.findViewById(R.id.sp_trans_serial);
        NiceSpinner baud = screen.findViewById(R.id.sp_trans_baudreate);
        // Spinner index 0 is ports[0].path, because the list follows the order of paths; baud
        // index 3 is what the saved config later reads back as 9600.
        pick(port, 0);
        pick(baud, 3);
        tap(root, R.id.btn_save_hall_device);
        assertEquals("当前通讯被占用", toast());
        assertEquals(DeviceTransEnum.CLOSE, config.getHallTrans());

        pick(port, 1);
        tap(root, R.id.btn_save_hall_device);
        assertEquals("保存成功！", toast());
        assertEquals(DeviceTransEnum.SerialPort, config.getHallTrans());
        assertEquals(ports[1].path, config.getHallSerial().getDevice());
        assertEquals(9600, config.getHallSerial().getBaudrate());
        // Saving again must replace the SSM_HALL server with a new object rather than keep the
        // first one.
        SensorServer first = ssm.get("SSM_HALL");
        assertNotNull(first);
        tap(root, R.id.btn_save_hall_device);
        assertNotSame(first, ssm.get("SSM_HALL"));
    }

    /**
     * For each page, the test waits for that sensor's exact request on its port, sends a fixed
     * reply and waits for the shown value; the hall, electric and inclination sensors each have
     * their own port.
     */
    @Test
    public void hallElectricAndInclinationPagesShowLiveValues() throws Exception {
        config.setHallBlock(2);
        config.setHallCw(0);
        config.setHallTrans(DeviceTransEnum.SerialPort);
        config.setHallSerial(ports[0].path, 9600);
        ssm.initHallServer();
        config.setElectricTrans(DeviceTransEnum.SerialPort);
        config.setElectricSerial(ports[1].path, 9600, 0);
        ssm.initElectricServer();
        config.setAngleAddress("2");
        config.setAngleTrans(DeviceTransEnum.SerialPort);
        config.setAngleSerial(ports[2].path, 9600);
        ssm.initInclinationServer();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity host = screen.get();

        // pickRow opens the calibration page for one row of the settings list and returns its
        // view; rows 2, 3 and 4 are the hall, electric and inclination pages.
        View hall = pickRow(host, 2);
        ports[0].awaitRequest(new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B});
        ports[0].reply(0x01, 0x03, 0x04, 0x00, 0xF0, 0x00, 0x01, 0x3B, 0xC0);
        waitFor(() -> text(hall, R.id.et_speed_hall).equals("120"));
        assertEquals("正转", text(hall, R.id.et_direction_hall));

        View electric = pickRow(host, 3);
        byte[] electricPoll = {0x01, 0x03, 0x00, 0x56, 0x00, 0x01, 0x64, 0x1A};
        ports[1].awaitRequest(electricPoll);
        ports[1].reply(0x01, 0x03, 0x02, 0x01, 0xE7, 0x04, 0x08);
        waitFor(() -> text(electric, R.id.et_currentValue_electric).equals("14.61"));

        View inclination = pickRow(host, 4);
        // The zero is read before the reply, so the expected X, 3 minus the stored zero, follows
        // whatever zero the new install holds.
        float zeroX = config.getAngleX();
        ports[2].awaitRequest(new byte[]{0x02, 0x03, 0x00, 0x00, 0x00, 0x03, 0x05, (byte) 0xF8});
        ports[2].reply(0x02, 0x03, 0x06, 0x01, 0x2C, 0xFE, 0x70, 0x00, 0x19, 0x54, 0x6B);
        waitFor(() -> !text(inclination, R.id.et_currentZ_inclinationFragment).isEmpty());
        assertEquals(String.valueOf(3f - zeroX), text(inclination, R.id.et_currentX_inclinationFragment));
        assertEquals("0.25", text(inclination, R.id.et_currentZ_inclinationFragment));

        // the electric page leaves the sensor with its screen
        type(electric, R.id.et_currentValue_electric, "");
        screen.pause().stop().destroy();
        // A separate subscriber counts two more readings, which proves the electric server kept
        // polling and receiving answers after the screen was gone.
        CountDownLatch readings = new CountDownLatch(2);
        ((ElectricServer) ssm.get("SSM_ELECTRIC")).bindSubject("test", elec -> readings.countDown());
        for (int i = 0; i < 2; i++) {
            ports[1].awaitRequest(electricPoll);
            ports[1].reply(0x01, 0x03, 0x02, 0x01, 0xE7, 0x04, 0x08);
        }
        assertTrue(readings.await(5, TimeUnit.SECONDS));
        // Idling runs any UI update still posted before the field is checked.
        Screens.idle();
        assertEquals("", text(electric, R.id.et_currentValue_electric));
    }

    /** CLOSE saves on the stored link fields even though the MQTT page was never shown. */
    @Test
    public void iotPageSavesCloseWithoutOpeningTheMqttPage() {
        // The link fields are stored beforehand, so the save has values even though no field was
        // typed in; child 0 still displayed afterwards shows the flipper never moved during the
        // save.
        config.setIotSerial("127.0.0.1", 1883);
        config.setIotProductId("p");
        config.setIotDeviceName("d");
        config.setIotDevicePsk("k");
        config.setIotTrans(DeviceTransEnum.MQTT);
        IotDeviceActivity screen = Robolectric.buildActivity(IotDeviceActivity.class).setup().get();
        pick((NiceSpinner) screen.findViewById(R.id.sp_trans), DeviceTransEnum.CLOSE.getType());
        tap(screen.getWindow().getDecorView(), R.id.btn_save_iot_device);
        assertEquals("保存成功！", toast());
        assertEquals(DeviceTransEnum.CLOSE, config.getIotTrans());
        assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.viewflipper_iot_device)).getDisplayedChild());
    }

    /** The same on the location page, whose address page was never shown either. */
    @Test
    public void locationPageSavesCloseWithoutOpeningTheHttpPage() {
        // The stored URL and port fill in the link fields that the page never showed; only the
        // success toast is checked.
        config.setLocationSerial("http://127.0.0.1", 8080);
        config.setLocationTrans(DeviceTransEnum.CLOSE);
        LocationDeviceActivity screen = Robolectric.buildActivity(LocationDeviceActivity.class).setup().get();
        pick((NiceSpinner) screen.findViewById(R.id.sp_trans), DeviceTransEnum.CLOSE.getType());
        tap(screen.getWindow().getDecorView(), R.id.btn_save_location_device);
        assertEquals("保存成功！", toast());
    }
}
