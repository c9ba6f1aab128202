package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.ReqCreateTask;
import com.tj.cn.baseframework.bean.ReqJoinOrOutTask;
import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bean.ReqLocationXbyDataBean;
import com.tj.cn.baseframework.bean.RespCreateTask;
import com.tj.cn.baseframework.bean.RespSubProjectListBean;
import com.tj.cn.baseframework.bean.RespSysTrackBean;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.location.LocationServer;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsParam;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SixentsServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import io.moquette.broker.Server;
import standin.PlatformServer;

/**
 * The network services against the stand-in platform (and a broker) on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class NetServicesTest {
    private static final String HOST = "127.0.0.1";
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47";
    private final Gson gson = GsonUtil.build();
    private final String[] answer = new String[1];
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String data) {
            answer[0] = data;
        }

        @Override
        public void onError(String errorMsg) {
            answer[0] = "error:" + errorMsg;
        }
    };
    private final SensorNode node = new SensorNode() {
        @Override
        public void openSensors() {
        }

        @Override
        public void closeSenrsors() {
        }
    };
    private File rtcm;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        rtcm = new File(getClass().getResource("/rtcm3.bin").toURI());
        platform = new PlatformServer(HOST, 0, 0, "RTCM3", rtcm);
    }

    @After
    public void tearDown() throws Exception {
        for (String key : new String[]{"SSM_TASK", "SSM_LOCATION", "SSM_SYS", "SSM_CROS", "SSM_SIXENTS", "SSM_RADIO", "SSM_IOT"}) {
            node.unRegister(key);
        }
        platform.stop();
    }

    @Test
    public void tasksAreCreatedListedJoinedAndHistoryIsAccepted() throws Exception {
        TaskServer task = new TaskServer("SSM_TASK", new ConnectionParam(Generator.encodeAddress("http://" + HOST, platform.httpPort())));
        node.register(task);

        ReqCreateTask create = new ReqCreateTask();
        create.setTitle("dam A");
        create.setBeginTime("2026-12-15 08:00:00");
        create.setBaseEvolution(12.5f);
        task.TaskCreate(gson.toJson(create), callback);
        RespCreateTask created = gson.fromJson(answer[0], RespCreateTask.class);
        assertEquals(200, created.getCode());

        task.TaskList4Car("7", callback);
        RespSubProjectListBean list = gson.fromJson(answer[0], RespSubProjectListBean.class);
        assertEquals(200, list.getCode());
        RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean dam = list.getRows().get(0).getDams().get(0);
        assertEquals(created.getData(), dam.getId());
        assertEquals("dam A", dam.getTitle());

        ReqJoinOrOutTask join = new ReqJoinOrOutTask();
        join.setCarId(Integer.valueOf("7"));
        join.setTaskId(Integer.parseInt(dam.getId()));
        task.TaskJoin(gson.toJson(join), callback);
        assertTrue(platform.carsOf(Integer.parseInt(dam.getId())).contains(7));
        task.TaskOut(gson.toJson(join), callback);
        assertTrue(platform.carsOf(Integer.parseInt(dam.getId())).isEmpty());

        task.HistoryUpload(gson.toJson(Arrays.asList(new SysTrackModel(), new SysTrackModel())), callback);
        assertEquals("200", gson.fromJson(answer[0], RespSysTrackBean.class).getCode());
        assertEquals(2, platform.historyRows.get());

        platform.stop();
        task.TaskList(callback);
        assertTrue(answer[0], answer[0].startsWith("error:"));
    }

    @Test
    public void locationReportsReachThePlatform() {
        LocationServer location = new LocationServer("SSM_LOCATION", new ConnectionParam("http://" + HOST + ":" + platform.httpPort()));
        node.register(location);
        ReqLocationDataBean point = new ReqLocationDataBean();
        point.setLat(30.5);
        location.UploadLocationHdy(Arrays.asList(point, point), callback);
        location.UploadLocationMks(point, callback);
        location.UploadLocationXby(Arrays.asList(new ReqLocationXbyDataBean()), callback);
        assertEquals(4, platform.locationReports.get());
    }

    @Test
    public void trackRowsGoOutOnThePlatformLinkOnlyWhenItIsUp() throws Exception {
        File link = File.createTempFile("sys", ".port");
        SysServer sys = new SysServer("SSM_SYS", DeviceTransEnum.SerialPort, new ConnectionParam(Generator.encodeAddress(link.getPath(), 115200)));
        node.register(sys);
        waitFor(() -> sys.getDevice("SYS").getState().getType() == DeviceStateEnum.CONNECT.getType());
        SysTrackModel row = new SysTrackModel();
        row.Latitude = 30.5;
        assertTrue(sys.notifyOwnerTrack(row));
        assertArrayEquals(row.toBinary(), Files.readAllBytes(link.toPath()));

        SysServer down = new SysServer("SSM_SYS", DeviceTransEnum.SerialPort, new ConnectionParam(Generator.encodeAddress(link.getPath() + "/none", 115200)));
        node.register(down);
        assertFalse(down.notifyOwnerTrack(row));
    }

    @Test
    public void casterCorrectionsReachTheRadioAndBoardGgaReachesTheCaster() throws Exception {
        SensorDevice ntrip = registerCros("RTCM3");
        relaysCorrectionsAndGga("SSM_CROS", "NTRIP", NetDiffInputBridge::new, NetDiffOutputBridge::new);
        assertNotEquals(DeviceStateEnum.FAIL.getType(), ntrip.getState().getType());
    }

    @Test
    public void sdkCorrectionsReachTheRadioAndBoardGgaReachesTheSdkSource() throws Exception {
        SdkCorsParam sdk = new SdkCorsParam(Generator.encodeAddress(HOST, platform.ntripPort()));
        sdk.setMountpoint("RTCM3");
        sdk.setType(2);
        sdk.setSn("roller7");
        sdk.setAk("ak");
        sdk.setAs("as");
        node.register(new SixentsServer("SSM_SIXENTS", sdk, DeviceTransEnum.HTTP));
        relaysCorrectionsAndGga("SSM_SIXENTS", "SIXENTS", DiffSDKInputBridge::new, DiffSDKOutputBridge::new);
    }

    /**
     * The node's bridges as SsmNode registers them: board GGA to the correction source, its
     * corrections to the radio port.
     */
    private void relaysCorrectionsAndGga(String server, String device, Function<String, ServerBridge> input,
                                         Function<String, ServerBridge> output) throws Exception {
        File radioPort = File.createTempFile("radio", ".port");
        ConnectionParam radio = new ConnectionParam(Generator.encodeAddress(radioPort.getPath(), 115200));
        radio.setShared(true);
        node.register(new RadioServer("SSM_RADIO", radio, DeviceTransEnum.SerialPort));
        String source = Generator.encodeBridgeAddress(server, device);
        node.registerBridge(input.apply(Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"), source)));
        node.registerBridge(output.apply(Generator.encodeBridges(source, Generator.encodeBridgeAddress("SSM_RADIO", "RADIO"))));

        byte[] frames = Files.readAllBytes(rtcm.toPath());
        waitFor(() -> radioPort.length() >= frames.length);
        assertArrayEquals(frames, Arrays.copyOf(Files.readAllBytes(radioPort.toPath()), frames.length));

        node.transfer("SSM_BOARD", "BOARD", bytes("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n"));
        node.transfer("SSM_BOARD", "BOARD", bytes(GGA + "\r\n"));
        node.transfer("SSM_BOARD", "BOARD", bytes(GGA + "\r\n"));
        waitFor(() -> !platform.gga.isEmpty());
        Thread.sleep(300);
        assertEquals(Arrays.asList(GGA), platform.gga);
    }

    @Test
    public void aRefusedMountFails() throws Exception {
        SensorDevice ntrip = registerCros("NOPE");
        waitFor(() -> ntrip.getState().getType() == DeviceStateEnum.FAIL.getType());
        Thread.sleep(300);
        assertEquals(DeviceStateEnum.FAIL.getType(), ntrip.getState().getType());
    }

    @Test
    public void iotConnectsToABrokerAndNotToAClosedPort() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        int port = freePort();
        Properties props = new Properties();
        props.setProperty("host", HOST);
        props.setProperty("port", String.valueOf(port));
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        Server broker = new Server();
        broker.startServer(props);
        try {
            SensorDevice iot = registerIot(port);
            waitFor(() -> iot.getState().getType() == DeviceStateEnum.CONNECT.getType());
            node.unRegister("SSM_IOT");
            SensorDevice closed = registerIot(freePort());
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertNotEquals(DeviceStateEnum.CONNECT.getType(), closed.getState().getType());
        } finally {
            broker.stopServer();
        }
    }

    private SensorDevice registerIot(int port) {
        MqttConnection param = new MqttConnection(Generator.encodeAddress(HOST, port));
        param.setProductId("P1");
        param.setDeviceName("roller7");
        param.setDevicePsk("c2VjcmV0");
        node.register(new IotServer("SSM_IOT", param));
        return node.get("SSM_IOT").getDevice("IOT");
    }

    private SensorDevice registerCros(String mount) {
        ConnectionParam caster = new ConnectionParam(Generator.encodeAddress(HOST, platform.ntripPort()));
        caster.setSentinel(true);
        caster.setSentinelTime(60 * 1000);
        NtripParam account = new NtripParam();
        account.setUserId("roller");
        account.setPwd("pw");
        account.setMountpoint(mount);
        CrosServer cros = new CrosServer("SSM_CROS");
        cros.setNtripDevice(DeviceTransEnum.HTTP, caster, account, 0);
        node.register(cros);
        return cros.getDevice("NTRIP");
    }

    private static ByteWrapper bytes(String text) {
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(text.getBytes());
        return wrapper;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
