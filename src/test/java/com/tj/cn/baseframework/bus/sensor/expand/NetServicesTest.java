/*
 * Drives SsmNode against a PlatformServer on loopback, built with port 0 twice, the mount RTCM3
 * and the rtcm3.bin resource. Its httpPort and ntripPort give the ports it bound, and it records
 * the GGA sentences, cars and history rows it receives. Each test writes transports and addresses
 * into the ConfigUtil singleton, calls ssm.open so the services are built from those settings,
 * then looks up services and devices by key. Serial links are plain temporary files, so bytes a
 * service writes can be read back from disk. Asynchronous outcomes are polled with
 * AppHost.waitFor, and tearDown closes the node before stopping the platform.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static com.fenrania.compaction.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrania.compaction.AppHost;
import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.ReqCreateTask;
import com.tj.cn.baseframework.bean.ReqJoinOrOutTask;
import com.tj.cn.baseframework.bean.RespCreateTask;
import com.tj.cn.baseframework.bean.RespSubProjectListBean;
import com.tj.cn.baseframework.bean.RespSysTrackBean;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import io.moquette.broker.Server;
import standin.PlatformServer;

/**
 * The network services as SsmNode starts them from the settings, against the stand-in platform
 * (and a broker) on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class NetServicesTest {
    private static final String HOST = "127.0.0.1";
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47";
    private final Gson gson = GsonUtil.build();
    /**
     * This single slot is overwritten by every request. Tests parse it right after each call, so
     * they need the callback to run before the call returns. The "error:" prefix makes a failed
     * request break the JSON parse instead of passing silently.
     */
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
    private final SsmNode ssm = new SsmNode();
    private ConfigUtil config;
    private File rtcm;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        AppHost.openNewInstall();
        config = ConfigUtil.getInstance();
        // The resource must be on the test classpath; otherwise getResource returns null and toURI
        // throws.
        rtcm = new File(getClass().getResource("/rtcm3.bin").toURI());
        platform = new PlatformServer(HOST, 0, 0, "RTCM3", rtcm);
    }

    @After
    public void tearDown() throws Exception {
        ssm.close();
        platform.stop();
    }

    @Test
    public void tasksAreCreatedListedJoinedAndHistoryIsAccepted() throws Exception {
        // The task transport is set before ssm.open, because open reads it then.
        config.setTaskTrans(DeviceTransEnum.HTTP);
        config.setTaskSerial("http://" + HOST, platform.httpPort());
        ssm.open();
        TaskServer task = (TaskServer) ssm.get("SSM_TASK");

        ReqCreateTask create = new ReqCreateTask();
        create.setTitle("dam A");
        create.setBeginTime("2026-12-15 08:00:00");
        create.setBaseEvolution(12.5f);
        task.TaskCreate(gson.toJson(create), callback);
        RespCreateTask created = gson.fromJson(answer[0], RespCreateTask.class);
        assertEquals(200, created.getCode());

        // The car id "7" is reused for the join below, so the list is fetched for the same car
        // that later joins.
        task.TaskList4Car("7", callback);
        RespSubProjectListBean list = gson.fromJson(answer[0], RespSubProjectListBean.class);
        assertEquals(200, list.getCode());
        // The platform is new for each test, so the first dam of the first row should be the task
        // just created; its id must equal the id returned by TaskCreate.
        RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean dam = list.getRows().get(0).getDams().get(0);
        assertEquals(created.getData(), dam.getId());
        assertEquals("dam A", dam.getTitle());

        ReqJoinOrOutTask join = new ReqJoinOrOutTask();
        join.setCarId(Integer.valueOf("7"));
        join.setTaskId(Integer.parseInt(dam.getId()));
        task.TaskJoin(gson.toJson(join), callback);
        // Membership is checked on the platform side: the join adds car 7 and the leave removes
        // it, leaving the set empty.
        assertTrue(platform.carsOf(Integer.parseInt(dam.getId())).contains(7));
        task.TaskOut(gson.toJson(join), callback);
        assertTrue(platform.carsOf(Integer.parseInt(dam.getId())).isEmpty());

        // Two empty rows are sent as a JSON list. This response carries its code as the string
        // "200", unlike the integer codes above, and the platform must count exactly 2 rows.
        task.HistoryUpload(gson.toJson(Arrays.asList(new SysTrackModel(), new SysTrackModel())), callback);
        assertEquals("200", gson.fromJson(answer[0], RespSysTrackBean.class).getCode());
        assertEquals(2, platform.historyRows.get());
    }

    @Test
    public void trackRowsGoOutOnThePlatformLinkOnlyWhenItIsUp() throws Exception {
        // A temporary file acts as the SYS serial link, so every byte sent can be read back from
        // it.
        File link = File.createTempFile("sys", ".port");
        config.setSysTrans(DeviceTransEnum.SerialPort);
        config.setSysSerial(link.getPath(), 115200);
        ssm.open();
        SysServer sys = (SysServer) ssm.get("SSM_SYS");
        // The row is only sent once the SYS device reports CONNECT.
        waitFor(() -> sys.getDevice("SYS").getState().getType() == DeviceStateEnum.CONNECT.getType());
        SysTrackModel row = new SysTrackModel();
        row.Latitude = 30.5;
        assertTrue(sys.notifyOwnerTrack(row));
        // The file must hold exactly the row's binary form, so nothing else may go out on the link
        // first.
        assertArrayEquals(row.toBinary(), Files.readAllBytes(link.toPath()));

        // A path beneath a regular file cannot be opened, so the rebuilt link stays down. The
        // service is looked up again after initSysServer instead of reusing sys.
        config.setSysSerial(link.getPath() + "/none", 115200);
        ssm.initSysServer();
        assertFalse(((SysServer) ssm.get("SSM_SYS")).notifyOwnerTrack(row));
    }

    @Test
    public void casterCorrectionsReachTheRadioAndBoardGgaReachesTheCaster() throws Exception {
        // useCaster points the diff service at the platform's caster on mount RTCM3 and gives the
        // radio a file port.
        File radioPort = useCaster("RTCM3");
        ssm.open();
        relaysCorrectionsAndGga(radioPort);
        // After the relay works, the NTRIP device must not have ended in FAIL.
        assertNotEquals(DeviceStateEnum.FAIL.getType(), ssm.get("SSM_CROS").getDevice("NTRIP").getState().getType());
    }

    @Test
    public void sdkCorrectionsReachTheRadioAndBoardGgaReachesTheSdkSource() throws Exception {
        File radioPort = useRadio();
        config.setSixentsTrans(DeviceTransEnum.HTTP);
        // The SDK source uses the same caster port as the diff service, with mount RTCM3 and the
        // credentials the platform accepts.
        config.setSixentsSerial(HOST, platform.ntripPort());
        config.setSixentsMount("RTCM3");
        config.setSixentsType(2);
        config.setSixentsSn("roller7");
        config.setSixentsAk("ak");
        config.setSixentsAs("as");
        ssm.open();
        relaysCorrectionsAndGga(radioPort);
    }

    @Test
    public void aRefusedSdkAccountFails() throws Exception {
        config.setSixentsTrans(DeviceTransEnum.HTTP);
        config.setSixentsSerial(HOST, platform.ntripPort());
        config.setSixentsSn("roller7");
        // The ak is left blank, so the platform refuses the account and the SIXENTS device must
        // reach FAIL.
        config.setSixentsAk("");
        ssm.open();
        SensorDevice sdk = ssm.get("SSM_SIXENTS").getDevice("SIXENTS");
        waitFor(() -> sdk.getState().getType() == DeviceStateEnum.FAIL.getType());
    }

    @Test
    public void aRefusedMountFails() throws Exception {
        // The platform serves only RTCM3, so the mount NOPE is refused.
        useCaster("NOPE");
        ssm.open();
        SensorDevice ntrip = ssm.get("SSM_CROS").getDevice("NTRIP");
        waitFor(() -> ntrip.getState().getType() == DeviceStateEnum.FAIL.getType());
        // The device is checked again after 300 ms to make sure it stays in FAIL rather than
        // flipping back to another state.
        Thread.sleep(300);
        assertEquals(DeviceStateEnum.FAIL.getType(), ntrip.getState().getType());
    }

    /** The sentinel keeps reconnecting while the caster is down, so corrections resume once it is up. */
    @Test
    public void aCasterThatIsDownIsReachedOnceItIsUp() throws Exception {
        // freePort closes its socket again, so nothing listens on this port until the ServerSocket
        // below binds it.
        int port = freePort();
        ConnectionParam connection = new ConnectionParam(Generator.encodeAddress(HOST, port));
        connection.setSentinel(true);
        // The sentinel retries the connection every 300 ms, which brings the two FAIL states
        // within reach of waitFor.
        connection.setSentinelTime(300);
        CrosServer cros = new CrosServer("SSM_CROS");
        cros.setNtripDevice(DeviceTransEnum.HTTP, connection, new NtripParam(), 0);
        // The states are collected in a CopyOnWriteArrayList so the listener's adds and waitFor's
        // reads can overlap.
        List<Integer> states = new CopyOnWriteArrayList<>();
        ssm.bindSubject("test", state -> states.add(state.getType()));
        ssm.register(cros);
        // refused at start and at the first reconnect
        waitFor(() -> Collections.frequency(states, DeviceStateEnum.FAIL.getType()) >= 2);
        // The socket never calls accept. The system still completes the TCP handshake into the
        // backlog of 1, and that is enough for the NTRIP device to report CONNECT.
        try (ServerSocket caster = new ServerSocket(port, 1, InetAddress.getByName(HOST))) {
            waitFor(() -> states.contains(DeviceStateEnum.CONNECT.getType()));
        }
    }

    @Test
    public void iotConnectsToABrokerAndNotToAClosedPort() throws Exception {
        AppHost.bindMqttService();
        int port = freePort();
        Properties props = new Properties();
        props.setProperty("host", HOST);
        props.setProperty("port", String.valueOf(port));
        // With persistence and telemetry off and anonymous access allowed, the embedded broker
        // needs no files and accepts the client without a registered account.
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        Server broker = new Server();
        broker.startServer(props);
        try {
            config.setIotTrans(DeviceTransEnum.MQTT);
            config.setIotSerial(HOST, port);
            config.setIotProductId("P1");
            config.setIotDeviceName("roller7");
            config.setIotDevicePsk("c2VjcmV0");
            ssm.open();
            SensorDevice iot = ssm.get("SSM_IOT").getDevice("IOT");
            waitFor(() -> iot.getState().getType() == DeviceStateEnum.CONNECT.getType());

            // This is a second free port with no broker behind it; re-running initIotServer
            // rebuilds the IOT service against it.
            config.setIotSerial(HOST, freePort());
            ssm.initIotServer();
            SensorDevice closed = ssm.get("SSM_IOT").getDevice("IOT");
            // Robolectric runs main-looper work only when the looper is idled. Twenty rounds of
            // 100 ms, about 2 s, give any posted connect result time to land before the state is
            // checked.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertNotEquals(DeviceStateEnum.CONNECT.getType(), closed.getState().getType());
        } finally {
            broker.stopServer();
        }
    }

    private File useRadio() throws Exception {
        // The radio port is a temporary file, so corrections written to the radio accumulate in
        // it.
        File radioPort = File.createTempFile("radio", ".port");
        config.setRadioTrans(DeviceTransEnum.SerialPort);
        config.setRadioSerial(radioPort.getPath(), 115200, 0);
        return radioPort;
    }

    private File useCaster(String mount) throws Exception {
        config.setDiffTrans(DeviceTransEnum.HTTP);
        config.setDiffSerial(HOST, platform.ntripPort(), 0);
        NtripParam account = new NtripParam();
        account.setUserId("roller");
        account.setPwd("pw");
        account.setMountpoint(mount);
        config.setDiffNtrip(account);
        return useRadio();
    }

    /**
     * Through the bridges that SsmNode registers: corrections from the source to the radio port,
     * board GGA (and nothing else) to the source.
     */
    private void relaysCorrectionsAndGga(File radioPort) throws Exception {
        // The radio file may grow past one copy of the frames, so only its first frames.length
        // bytes are compared with the resource.
        byte[] frames = Files.readAllBytes(rtcm.toPath());
        waitFor(() -> radioPort.length() >= frames.length);
        assertArrayEquals(frames, Arrays.copyOf(Files.readAllBytes(radioPort.toPath()), frames.length));

        // One RMC and two GGA sentences go in, but the source must receive a single GGA, stored
        // without "\r\n". The RMC must not appear at all. The 300 ms sleep lets any further
        // sentence arrive before the list is compared.
        ssm.transfer("SSM_BOARD", "BOARD", bytes("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A\r\n"));
        ssm.transfer("SSM_BOARD", "BOARD", bytes(GGA + "\r\n"));
        ssm.transfer("SSM_BOARD", "BOARD", bytes(GGA + "\r\n"));
        waitFor(() -> !platform.gga.isEmpty());
        Thread.sleep(300);
        assertEquals(Arrays.asList(GGA), platform.gga);
    }

    /**
     * getBytes uses the default charset, which is fine here because the NMEA text is ASCII.
     */
    private static ByteWrapper bytes(String text) {
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(text.getBytes());
        return wrapper;
    }

    /**
     * Binding port 0 and closing the socket yields a port that was free at that moment.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
