/*
 * Integration tests that open the shared CanBus once and drive its work nodes through real
 * sockets, files and HTTP. A compaction job is fed NMEA epochs from a growing file; its records go
 * to a loopback platform socket and into DB_SYS, and its passes are counted in tiles, drawn on a
 * MapView and saved to DB_TILE. Another vehicle's record read from the platform link is listed and
 * drawn, and the periodic location report is posted to a local HttpServer. Native graphics mode
 * lets drawn maps be read back as pixels, and each test switches the transports it opened back to
 * CLOSE.
 */
package com.tj.cn.baseframework.bus;

import static com.fenrania.compaction.AppHost.waitFor;
import static com.tj.cn.baseframework.bus.sensor.BoardServerTest.nmea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.bulldozer.CompactionComponent;
import com.tj.cn.baseframework.bus.bulldozer.CompactionObserver;
import com.tj.cn.baseframework.bus.bulldozer.JudgeDir;
import com.tj.cn.baseframework.bus.bulldozer.JudgeDynamic;
import com.tj.cn.baseframework.bus.db.TileDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sys.SysCar;
import com.tj.cn.baseframework.bus.tile.base.base.PassCountFieldHelper;
import com.tj.cn.baseframework.bus.tile.base.map.MapView;
import com.tj.cn.baseframework.bus.tile.base.module.Point2D;
import com.tj.cn.baseframework.bus.tile.dev.LayerTypeEnum;
import com.tj.cn.baseframework.bus.tile.dev.PassCountLayer;
import com.tj.cn.baseframework.bus.tile.dev.RidUtil;
import com.tj.cn.baseframework.bus.tile.dev.TMS;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The work nodes on the bus opened as the app opens it: a compaction job fed by a GNSS board on a
 * file port, and the periodic location report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkBusTest {
    /**
     * Static, so the bus is opened once for all the tests of this class rather than in every
     * setUp.
     */
    private static boolean opened;
    /**
     * Legend colour for count 2; count 1 uses another colour, so this colour at a point means two
     * passes there.
     */
    private static final int PASS_COLOR = 0xFFC00000;

    @Before
    public void setUp() {
        if (!opened) {
            CanBus.Instance().open();
            opened = true;
        }
    }

    /**
     * Out along a 20 m line and back in reverse: records sent over the platform link and stored as
     * delivered with rising OrderNum, speed shown with the calibration, the strip counted twice in
     * the tiles, drawn in the legend colour, saved to DB_TILE on stop and loaded again on resume.
     */
    @Test
    public void compactionJobStoresRecordsAndPasses() throws Exception {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setBladeLeftModelSet(0, 0, -1f, 0, 0);
        config.setBladeRightModelSet(0, 0, 1f, 0, 0);
        config.setBladeCenterModelSet(0, 0, 0, 0, 0);
        // The threshold is added to the shown speed, which the 0.5 + 3.6 check below expects.
        config.setSpeedThreashold("0.5");
        // Two PASSCOUNT legends, for counts 1 and 2, each starting and ending at its own count,
        // written to DB_BASE with REPLACE.
        for (int count = 1; count <= 2; count++) {
            ContentValues legend = new ContentValues();
            legend.put("LegendId", count);
            legend.put("LegendName", String.valueOf(count));
            legend.put("LegendStart", String.valueOf(count));
            legend.put("LegendEnd", String.valueOf(count));
            legend.put("LegendColor", count == 1 ? 0xFF00C000 : PASS_COLOR);
            legend.put("LegendType", LayerTypeEnum.PASSCOUNT.getIndex());
            CanBus.Instance().getDb().getDb("DB_BASE").insert(new SqlParam.Builder("Legend").build(), 0, 1,
                    Strategy.REPLACE, position -> legend);
        }

        // As NewStartTask: tile source, pass layer, map binding, then the compaction component.
        String uuid = "1001";
        // The site interval id ties records and tiles to this job; the DB_SYS and DB_TILE queries
        // below filter on it.
        SysOperator.setSiteIntervalId(uuid);
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        // Laid out at 400 by 300, the same size as the bitmaps it is drawn into, so WorldToImage
        // gives pixels inside the shot.
        mapView.layout(0, 0, 400, 300);
        mapView.getMap().setOwnerCar(SysOperator.getUserName());
        TMS ds = new TMS((TileDbComponent) CanBus.Instance().getDb().getDb("DB_TILE"), uuid);
        PassCountLayer layer = new PassCountLayer(uuid, LayerTypeEnum.PASSCOUNT, new PassCountFieldHelper(-1));
        ds.addLyaer(LayerTypeEnum.PASSCOUNT.getIndex(), layer);
        ds.setCurrentLayer(LayerTypeEnum.PASSCOUNT.getIndex());
        ds.asynLoadCADData();
        CanBus.Instance().getTile().bindDataSource(mapView.getMap(), ds, null);
        // The blade sets are read back from the config just written; the direction judge and a
        // non-dynamic judge are built with zero arguments.
        CompactionComponent workShop = new CompactionComponent(0, 0, 0, 0, config.getBladeLeftMoudleSet(),
                config.getBladeCenterMoudleSet(), config.getBladeRightMoudleSet(), new JudgeDir(0, null),
                new JudgeDynamic(false, 0, 0, 0, 0));
        CanBus.Instance().getBullozer().bindDataSource(workShop, null);
        List<Float> speeds = new CopyOnWriteArrayList<>();
        AtomicInteger records = new AtomicInteger();
        // speeds gets each displayed speed; records counts data notifications, the number of rows
        // DB_SYS is later expected to reach.
        CanBus.Instance().getBullozer().getBulldozer().bindBulldozerObserver("test", new CompactionObserver() {
            @Override
            public void ownerDisplayNotify(float speed, float vcv, int isDynamic) {
                speeds.add(speed);
            }

            @Override
            public void ownerDataNotify(String deviceId, SysTrackModel data) {
                records.incrementAndGet();
            }
        });

        // The platform link: a local TCP end that takes the packed records.
        ServerSocket platform = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // received starts at -1 and becomes 0 once the link is accepted, so waitFor can tell the
        // sys server has connected before any epochs are fed; each read then adds its byte count.
        AtomicInteger received = new AtomicInteger(-1);
        new Thread(() -> {
            try (Socket link = platform.accept(); InputStream in = link.getInputStream()) {
                received.set(0);
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    received.addAndGet(n);
                }
            } catch (IOException ignored) {
            }
        }).start();
        config.setSysSerial("127.0.0.1", platform.getLocalPort());
        config.setSysTrans(DeviceTransEnum.HTTP);
        CanBus.Instance().getSsm().initSysServer();
        waitFor(() -> received.get() == 0);
        Thread.sleep(300);

        // The board port: a file the board server keeps reading as it grows.
        File port = File.createTempFile("board", ".nmea");
        config.setGnssAntenna(3); // BEHIND: the heading is the course
        config.setGnssTrans(DeviceTransEnum.File);
        config.setGnssSerial(port.getAbsolutePath(), 0, 0);
        CanBus.Instance().getSsm().initBoardServer();
        // 40 epochs out, then 40 back; the waits expect 39 speeds after 40 epochs and 79 after 80,
        // one fewer than the epochs written.
        appendFixes(port, 0, 40, 1);
        waitFor(() -> speeds.size() >= 39);
        appendFixes(port, 40, 40, -1);
        waitFor(() -> speeds.size() >= 79);

        // Epochs 0.5 m and 0.5 s apart give 1 m/s, 3.6 km/h, plus the 0.5 threshold, within 0.05.
        assertEquals(0.5f + 3.6f, speeds.get(speeds.size() - 1), 0.05f);
        List<SysTrackModel> rows = new ArrayList<>();
        // Re-reads DB_SYS from scratch on each poll until it holds at least as many rows as data
        // notifications.
        waitFor(() -> {
            rows.clear();
            rows.addAll(sysTracks(uuid));
            return rows.size() >= records.get();
        });
        // More than 60 of the 80 epochs must have produced stored records.
        assertTrue(rows.size() > 60);
        // OrderNum must rise strictly in insert order, and IsHistory 0 marks every row as
        // delivered.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i).OrderNum > rows.get(i - 1).OrderNum);
        }
        for (SysTrackModel row : rows) {
            assertEquals(0, row.IsHistory);
        }
        assertTrue(received.get() > 0);

        // A point in the middle of the strip: passed out and back.
        SysTrackModel mid = rows.get(rows.size() / 4);
        // Point2D takes CoordY first, then CoordX.
        Point2D pt = new Point2D(mid.CoordY, mid.CoordX);
        // 20 cells per coordinate unit, truncated: X 12.34 gives ix 246.
        int ix = (int) (pt.X * 20);
        int iy = (int) (pt.Y * 20);
        long rid = RidUtil.double2Long4Scale(ix, iy);
        // Index inside the tile, row-major with RidUtil.width() per row, rows counted down from
        // the tile's top and columns from its left: top 100, iy 97, left 40, ix 45, width 256 give
        // (100-97-1)*256 + 5 = 517.
        int idx = (RidUtil.long2Top4Scale(rid) - iy - 1) * RidUtil.width() + ix - RidUtil.long2Left4Scale(rid);
        // Count 2 at that cell is one pass out and one back.
        waitFor(() -> layer.parserCount(ds.getTile(0, rid), idx) == 2);

        mapView.getMap().setCenterEx2(pt);
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(shot));
        PointF px = mapView.getMap().WorldToImage(pt);
        // The pixel at the point's image position must carry the count-2 legend colour.
        assertEquals(PASS_COLOR, shot.getPixel((int) px.x, (int) px.y));

        // Stop as NewStopTask: tiles first, then the component.
        CanBus.Instance().getTile().unBindDataSource(null);
        CanBus.Instance().getBullozer().getBulldozer().unBindBulldozerObserver("test");
        CanBus.Instance().getBullozer().unBindDataSource(null);
        byte[][] data = new byte[1][];
        CanBus.Instance().getDb().getDb("DB_TILE").query(new SqlParam.Builder("Tile")
                .selection("SiteIntervalId = ? AND Rid = ?", new String[]{uuid, String.valueOf(rid)}).build(),
                new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        data[0] = cursor.getBlob(cursor.getColumnIndexOrThrow("Data"));
                    }

                    @Override
                    protected void queryEmptyReal(String info) {
                    }
                });
        // The stored Data blob holds the cell's count at the same index used in the layer.
        assertEquals(2, data[0][idx]);

        // The same task started again shows the stored passes.
        TMS resumed = new TMS((TileDbComponent) CanBus.Instance().getDb().getDb("DB_TILE"), uuid);
        resumed.addLyaer(LayerTypeEnum.PASSCOUNT.getIndex(), layer);
        resumed.asynLoadData(RidUtil.double2Long(pt.X, pt.Y));
        resumed.flush();
        assertEquals(2, layer.parserCount(resumed.getTile(0, rid), idx));
        assertEquals(PASS_COLOR, resumed.getTile(0, rid).getColors()[idx]);

        // The next job with the pass-count type on (通用设置) counts the two passes as one.
        config.setIsOpenTypeCommon(true);
        TMS halved = new TMS((TileDbComponent) CanBus.Instance().getDb().getDb("DB_TILE"), uuid);
        halved.addLyaer(LayerTypeEnum.PASSCOUNT.getIndex(), new PassCountLayer(uuid, LayerTypeEnum.PASSCOUNT, new PassCountFieldHelper(-1)));
        halved.asynLoadData(RidUtil.double2Long(pt.X, pt.Y));
        halved.flush();
        // With the type setting on, the same stored cell shows the count-1 legend colour instead
        // of PASS_COLOR.
        assertEquals(0xFF00C000, halved.getTile(0, rid).getColors()[idx]);
        config.setIsOpenTypeCommon(false);

        // The board and sys transports are set back to CLOSE and re-initialised, so later tests
        // start without them.
        config.setGnssTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initBoardServer();
        config.setSysTrans(DeviceTransEnum.CLOSE);
        CanBus.Instance().getSsm().initSysServer();
        platform.close();
    }

    /**
     * Another vehicle's record that comes in over the platform link is listed by the sys component
     * and drawn on the running job's map.
     */
    @Test
    public void otherVehicleFromPlatformLinkListedAndDrawn() throws Exception {
        SysTrackModel other = new SysTrackModel();
        other.VehicleID = "2002";
        other.CoordX = 3000.5;
        other.CoordY = 500.25;
        other.Angle = 30;
        ServerSocket platform = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The server writes the other vehicle's record once, then reads until the client closes,
        // so the link stays open while the test checks.
        new Thread(() -> {
            try (Socket link = platform.accept()) {
                link.getOutputStream().write(other.toBinary());
                while (link.getInputStream().read() >= 0) {
                }
            } catch (IOException ignored) {
            }
        }).start();
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.layout(0, 0, 400, 300);
        TMS ds = new TMS((TileDbComponent) CanBus.Instance().getDb().getDb("DB_TILE"), "1002");
        CanBus.Instance().getTile().bindDataSource(mapView.getMap(), ds, null);
        ConfigUtil config = ConfigUtil.getInstance();
        config.setSysSerial("127.0.0.1", platform.getLocalPort());
        config.setSysTrans(DeviceTransEnum.HTTP);
        CanBus.Instance().getSsm().initSysServer();
        try {
            // The live car map of the sys component, polled until the record for 2002 has been
            // parsed into it.
            java.util.Map<String, SysCar> cars = CanBus.Instance().getSys().getSysComponent().getCars();
            waitFor(() -> cars.containsKey("2002"));
            assertEquals(3000.5, cars.get("2002").getCoordX(), 0);
            assertEquals(500.25, cars.get("2002").getCoordY(), 0);
            assertEquals(30f, cars.get("2002").getAngle(), 0);

            // Y first again, as above; the other car is drawn in cyan at its own position.
            Point2D pt = new Point2D(500.25, 3000.5);
            mapView.getMap().setCenterEx2(pt);
            Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(shot));
            PointF px = mapView.getMap().WorldToImage(pt);
            assertEquals(Color.CYAN, shot.getPixel((int) px.x, (int) px.y));
        } finally {
            // The cleanup runs even on failure: unbind the map, forget the car and close the sys
            // link, so nothing reaches the next test.
            CanBus.Instance().getTile().unBindDataSource(null);
            CanBus.Instance().getSys().getSysComponent().getCars().clear();
            config.setSysTrans(DeviceTransEnum.CLOSE);
            CanBus.Instance().getSsm().initSysServer();
            platform.close();
        }
    }

    /**
     * The location report goes to the configured server, once per configured period; each tick's
     * worker thread ends with it.
     */
    @Test
    public void locationReportPostedWithConfiguredPeriod() throws Exception {
        List<Long> posts = new CopyOnWriteArrayList<>();
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the time and body of each post and answers 200 with a small JSON code body.
        server.createContext("/", exchange -> {
            posts.add(System.currentTimeMillis());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Queue-waiting threads that exist before the report starts, so only threads it leaves
        // behind are compared later.
        Set<Thread> workers = idleWorkers();
        try {
            // As the location settings screen saves.
            ConfigUtil config = ConfigUtil.getInstance();
            // A period of 2 is expected to put posts between 1 and 5 seconds apart, as the gap
            // check allows.
            config.setLocationPeriod("2");
            config.setLocationMachineId("M-7");
            config.setLocationMachineName("roller");
            config.setLocationType(0);
            config.setLocationSerial("http://127.0.0.1", server.getAddress().getPort());
            config.setLocationTrans(DeviceTransEnum.HTTP);
            // Settings are saved first, then the location server is initialised and the component
            // is told to reread its period.
            CanBus.Instance().getSsm().initLocationServer();
            CanBus.Instance().getLocation().getLocationComponent().updatePeriod();

            waitFor(() -> posts.size() >= 2);
            long gap = posts.get(1) - posts.get(0);
            assertTrue("gap " + gap, gap > 1000 && gap < 5000);
            assertTrue(bodies.get(0), bodies.get(0).contains("\"machineUuid\""));
            // After a pause, no new thread may sit waiting on a task queue: each tick's worker
            // ends instead of staying in a pool.
            Thread.sleep(500);
            Set<Thread> left = idleWorkers();
            left.removeAll(workers);
            assertEquals(Collections.emptySet(), left);
        } finally {
            // Stop the report and the server even on failure, so no posts continue into later
            // tests.
            CanBus.Instance().getLocation().getLocationComponent().stop();
            server.stop(0);
        }
    }

    /** Threads of a thread pool waiting on a plain task queue for work. */
    private static Set<Thread> idleWorkers() {
        // Matches any thread whose stack shows LinkedBlockingQueue.take, where a pool worker
        // blocks while it waits for a task.
        Set<Thread> idle = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(thread.getValue()).contains("LinkedBlockingQueue.take")) {
                idle.add(thread.getKey());
            }
        }
        return idle;
    }

    /**
     * The rows of this job in DB_SYS, in insert order by ID, mapped to SysTrackModel.
     */
    private static List<SysTrackModel> sysTracks(String uuid) {
        return CanBus.Instance().getDb().getDb("DB_SYS").query(new SqlParam.Builder("SysTrack")
                .selection("SiteIntervalId = ?", new String[]{uuid}).orderBy("ID").build(), SysTrackModel.class);
    }

    /**
     * Appends n epochs (RMC + GGA) 0.5 m apart along the parallel 30 N, heading east at 3.6 km/h;
     * step -1 drives back in reverse with the same heading.
     */
    public static void appendFixes(File port, int first, int n, int step) throws Exception {
        double lat = 30.0;
        // Degrees of longitude per metre at 30 N: 1 / (111320 * cos 30°), about 1 / 96406.
        double metre = 1 / (111320 * Math.cos(Math.toRadians(lat)));
        try (FileWriter out = new FileWriter(port, true)) {
            for (int i = 0; i < n; i++) {
                int k = first + i;
                // along runs 0 to 39 on the way out and 39 to 0 on the way back, so the return
                // retraces the same points while k keeps the time rising.
                int along = step > 0 ? i : 39 - i;
                double lng = 114.0 + along * 0.5 * metre;
                // Hour fixed at 08, minute k*5/600 in integer division, seconds (k*0.5) mod 60, so
                // epochs are 0.5 s apart: k 130 gives minute 1 and 05.00 seconds, "080105.00".
                String time = String.format(Locale.US, "%02d%02d%05.2f", 8, k * 5 / 600, (k * 0.5) % 60);
                // Degrees then decimal minutes: lat 30.0 gives "30" and "00.000000", so
                // "3000.000000"; the longitude uses three degree digits.
                String latText = String.format(Locale.US, "%02d%09.6f", (int) lat, (lat % 1) * 60);
                String lngText = String.format(Locale.US, "%03d%09.6f", (int) lng, (lng % 1) * 60);
                // 1.944 knots is 3.6 km/h, and course 90.0 is east on both legs, so the return leg
                // drives in reverse with the same heading.
                out.write(nmea("GPRMC," + time + ",A," + latText + ",N," + lngText + ",E,1.944,90.0,151226,,,R"));
                out.write(nmea("GPGGA," + time + "," + latText + ",N," + lngText + ",E,4,12,0.8,50.0,M,-10.0,M,1.0,0000"));
            }
        }
    }
}
