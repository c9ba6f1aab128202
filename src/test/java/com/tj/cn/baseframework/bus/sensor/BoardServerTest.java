/*
 * Drives the GNSS board service three ways: through SsmNode.open with serial settings taken from
 * ConfigUtil, by registering a BoardServer on a plain temp file with the sentinel on, and on a
 * pseudo-terminal that is closed under it. NMEA text appended to the port file must come out on a
 * BoardTrackObserver as one BoardEntity, one BoardTrack and a GPS time, while connection states
 * flow to observers bound on the node. Observers are bound before the services start so that no
 * early state is missed, and tearDown closes the node after every test.
 */
package com.tj.cn.baseframework.bus.sensor;

import static com.fenrania.compaction.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrania.compaction.AppHost;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The GNSS board as SsmNode starts it from the settings, on a stand-in serial port (a plain file): NMEA reaches
 * BoardServer's observers; device states reach the node's observers and are replayed on request.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardServerTest {
    private final SsmNode ssm = new SsmNode();
    private File port;

    @Before
    public void setUp() throws Exception {
        AppHost.openNewInstall();
        // A fresh empty file for each test; appending to it is how the tests feed bytes to the
        // board reader.
        port = File.createTempFile("board", ".tty");
        port.deleteOnExit();
    }

    @After
    public void tearDown() {
        ssm.close();
    }

    /**
     * Wraps a body as $body*XX followed by CRLF, where XX is the XOR of every body character as
     * two upper-case hex digits; for body "A" the sum is 0x41, giving "$A*41\r\n".
     */
    public static String nmea(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /**
     * Appends so earlier sentences stay in the file and each call only adds bytes at its end.
     */
    private void append(String text) throws Exception {
        Files.write(port.toPath(), text.getBytes(StandardCharsets.US_ASCII), StandardOpenOption.APPEND);
    }

    @Test
    public void sentencesOnThePortReachObserversAsEntityTrackAndTime() throws Exception {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setGnssTrans(DeviceTransEnum.SerialPort);
        config.setGnssSerial(port.getPath(), 115200, 0);
        config.setCanTrans(DeviceTransEnum.CAN);
        config.setCanSerial("0", 500000);
        List<SensorDeviceState> states = new CopyOnWriteArrayList<>();
        // Bound before open so that the CONNECT and FAIL states raised while the services start
        // are recorded.
        ssm.bindSubject("test", states::add);
        ssm.open();

        List<BoardEntity> entities = new CopyOnWriteArrayList<>();
        List<BoardTrack> tracks = new CopyOnWriteArrayList<>();
        // A one-element array lets the anonymous observer store the time.
        long[] gpsTime = new long[1];
        // Released by trackNotify; after the wait the test reads the entity and the time, which it
        // expects to have arrived by then.
        CountDownLatch done = new CountDownLatch(1);
        ssm.get("SSM_BOARD").bindSubject("test", new BoardTrackObserver() {
            @Override
            public void entityNotify(BoardEntity data) {
                entities.add(data);
            }

            @Override
            public void trackNotify(BoardTrack track) {
                tracks.add(track);
                done.countDown();
            }

            @Override
            public void gpsTimeNotify(long time) {
                gpsTime[0] = time;
            }
        });
        // This line carries a fixed *00 checksum; only one entity is expected, holding the quality
        // 4 and 12 satellites of the final GGA, so this line must not produce one.
        String badGga = "$GPGGA,083558.00,1000.00000,N,00900.00000,E,1,05,1.0,10.0,M,0.0,M,,*00\r\n";
        String text = badGga
                + nmea("GPRMC,083559.00,A,4717.11437,N,00900.00000,E,10.0,90.0,091202,,,A")
                + nmea("GNGGA,083559.00,4717.11437,N,00900.00000,E,4,12,0.8,499.6,M,48.0,M,1.0,0000");
        // the GGA sentence arrives in two reads
        int split = text.length() - 30;
        // The last 30 characters fall inside the final GGA sentence and are held back 300 ms, so
        // the assertions below depend on the parser joining a sentence split across two writes.
        append(text.substring(0, split));
        Thread.sleep(300);
        append(text.substring(split));
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(1, entities.size());
        BoardEntity entity = entities.get(0);
        assertEquals(4, entity.GpsQuality1);
        assertEquals(12, entity.numSatellites);
        // The position is in ddmm.mmmmm: 47 + 17.11437 / 60 = 47.2852395, and 00900.00000 gives
        // 9.0.
        assertEquals(47.2852395, entity.latGps1, 1e-7);
        assertEquals(9.0, entity.lngGps1, 1e-9);
        // The RMC speed of 10.0 knots times 1.852 gives 18.52.
        assertEquals(18.52, entity.speed, 1e-4);
        long expected = 1039422959000L; // 2002-12-09 08:35:59 UTC
        // The same millisecond value is expected in the entity and from gpsTimeNotify, and
        // NTP.isGps() is expected to be true afterwards.
        assertEquals(expected, entity.timestamp);
        assertEquals(expected, gpsTime[0]);
        assertTrue(NTP.isGps());

        BoardTrack track = tracks.get(0);
        // At 9°E the expected Y is exactly 500000 and X is checked only to within 2000; H equals
        // the GGA altitude 499.6, without the 48.0 geoid separation added.
        assertEquals(500000, track.getY1(), 1e-3);
        assertEquals(5238000, track.getX1(), 2000);
        assertEquals(499.6, track.getH1(), 1e-6);

        // CONNECT then RECV for the board and FAIL for the CAN init device (no CAN daemon here) reach the node's
        // observer; the last state of each device is replayed
        Map<String, DeviceStateEnum> replay = new ConcurrentHashMap<>();
        // The replayed states are kept per key, so the board's and the CAN device's last states
        // are checked separately.
        ssm.reqSensorServerState((key, state) -> replay.put(key, DeviceStateEnum.int2map(state.getType())));
        assertEquals(DeviceStateEnum.RECV, replay.get("SSM_BOARD"));
        assertEquals(DeviceStateEnum.FAIL, replay.get("SSM_CAN"));
        List<DeviceStateEnum> seen = new ArrayList<>();
        for (SensorDeviceState state : states) {
            seen.add(DeviceStateEnum.int2map(state.getType()));
        }
        assertTrue(seen.toString(), seen.contains(DeviceStateEnum.FAIL));
        assertTrue(seen.toString(), seen.contains(DeviceStateEnum.CONNECT));
        // Only the order of the first CONNECT and the first RECV is checked, since other states
        // may fall between them.
        assertTrue(seen.toString(), seen.indexOf(DeviceStateEnum.RECV) > seen.indexOf(DeviceStateEnum.CONNECT));
    }

    @Test
    public void sentinelReopensASilentPort() throws Exception {
        // The address is built from the file path and 115200 baud directly, not from ConfigUtil.
        BoardConnection connection = new BoardConnection(Generator.encodeAddress(port.getPath(), 115200),
                AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND);
        // With the sentinel on and a 300 ms window, the file staying silent is expected to make
        // the connection drop and reopen: CONNECT, DISCONNECT, then CONNECT again.
        connection.setSentinel(true);
        connection.setSentinelTime(300);
        List<DeviceStateEnum> seen = new CopyOnWriteArrayList<>();
        ssm.bindSubject("test", state -> seen.add(DeviceStateEnum.int2map(state.getType())));
        ssm.register(new BoardServer("SSM_BOARD", connection, DeviceTransEnum.SerialPort, 0));
        // Polls for up to 5 s for a second CONNECT; the loop itself never fails, so a timeout
        // shows up in the order assertions below, with the seen list as the message.
        long deadline = System.currentTimeMillis() + 5000;
        while (Collections.frequency(seen, DeviceStateEnum.CONNECT) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(seen.toString(), seen.indexOf(DeviceStateEnum.DISCONNECT) > seen.indexOf(DeviceStateEnum.CONNECT));
        assertTrue(seen.toString(), seen.lastIndexOf(DeviceStateEnum.CONNECT) > seen.indexOf(DeviceStateEnum.DISCONNECT));
    }

    @Test
    public void aPortThatGoesAwayDisconnects() throws Exception {
        List<DeviceStateEnum> seen = new CopyOnWriteArrayList<>();
        ssm.bindSubject("test", state -> seen.add(DeviceStateEnum.int2map(state.getType())));
        // Try-with-resources closes the pseudo-terminal right after the first CONNECT, so the
        // DISCONNECT awaited after the block must come from the port going away.
        try (PtyPort pty = new PtyPort()) {
            ssm.register(new BoardServer("SSM_BOARD", new BoardConnection(Generator.encodeAddress(pty.path, 115200),
                    AltSystemEnum.ALTITUDE, AntennaEnum.BEHIND), DeviceTransEnum.SerialPort, 0));
            waitFor(() -> seen.contains(DeviceStateEnum.CONNECT));
        }
        waitFor(() -> seen.contains(DeviceStateEnum.DISCONNECT));
    }
}
