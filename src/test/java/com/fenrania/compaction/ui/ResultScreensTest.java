/*
 * Tests the result, statistics and road-import screens over records written directly into the
 * app's databases. task puts one TaskModel in DB_BASE and numbered SysTrack rows in DB_SYS,
 * results opens the result screen and selects a task by id, row finds a statistics day by its
 * start time, and open drives the import page through a GET_CONTENT result. The upload and
 * statistics tests bring up a PlatformServer or a loopback socket and configure the task or sys
 * link before the SsmNode init call. setUp begins from a new install, and tearDown stops any
 * platform that was started and closes the sensor servers.
 */
package com.fenrania.compaction.ui;

import static com.fenrania.compaction.AppHost.toast;
import static com.fenrania.compaction.AppHost.waitFor;
import static com.fenrania.compaction.ui.Screens.backgroundOnly;
import static com.fenrania.compaction.ui.Screens.dialog;
import static com.fenrania.compaction.ui.Screens.shownPage;
import static com.fenrania.compaction.ui.Screens.tap;
import static com.fenrania.compaction.ui.Screens.text;
import static com.fenrania.compaction.ui.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.fenrania.compaction.AppHost;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.activity.ProjectManagerActivity;
import com.fenrania.compaction.ui.activity.ResultCompactionActivity;
import com.fenrania.compaction.ui.activity.TaskManagerActivity;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.db.TileDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.tile.base.map.Map;
import com.tj.cn.baseframework.bus.tile.dev.TMS;
import com.tj.cn.baseframework.dao.impl.RoadModelDaoImpl;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.baseframework.po.StatisticsModel;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.baseframework.po.TaskModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import standin.PlatformServer;

/**
 * Results, statistics and road import, on records written as the compaction job writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    /**
     * Set only by the upload test and null in the other tests, hence the null check in tearDown.
     */
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        AppHost.openNewInstall();
    }

    @After
    public void tearDown() throws Exception {
        if (platform != null) {
            platform.stop();
        }
        CanBus.Instance().getSsm().closeSenrsors();
    }

    /** A task as the task list stores it, and its records as the job stores them (not yet sent). */
    private void task(String id, int type, long start, int records) {
        TaskModel task = new TaskModel();
        task.setSiteIntervalId(id);
        task.setName("task" + id);
        task.setType(type);
        // REPLACE strategy, so writing the same id again overwrites the stored task instead of
        // failing.
        DbNode.getDb("DB_BASE").insert(new SqlParam.Builder("TaskModel").build(), 0, 1, Strategy.REPLACE, p -> task.getContentValues());
        // The row builder is called once for each p from 0 to records − 1; with 45 records,
        // OrderNum runs from 0 to 44 and Time advances one second per row, so the newest row has
        // OrderNum 44.
        DbNode.getDb("DB_SYS").insert(new SqlParam.Builder("SysTrack").build(), 0, records, Strategy.REPLACE, p -> {
            SysTrackModel m = new SysTrackModel();
            m.SiteIntervalId = id;
            m.OrderNum = p;
            // 1000L keeps the multiplication in long arithmetic.
            m.Time = start + p * 1000L;
            m.VehicleID = "7";
            m.IsHistory = 1;
            return m.getContentValues();
        });
    }

    /**
     * Clicks every row whose task id matches; ids are unique in these tests, so there is at most
     * one click, and with no match no task is chosen.
     */
    private ResultCompactionActivity results(String taskId) {
        ResultCompactionActivity screen = Robolectric.buildActivity(ResultCompactionActivity.class).setup().get();
        ListView tasks = screen.findViewById(R.id.lv_storehouse_taskQuery);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if (((TaskModel) tasks.getAdapter().getItem(i)).getSiteIntervalId().equals(taskId)) {
                shadowOf(tasks).performItemClick(i);
            }
        }
        return screen;
    }

    /**
     * 45 records at 20 per page give 3 pages of 20, 20 and 5 rows; newest first, page 1 starts at
     * OrderNum 44 and page 2 at 24.
     */
    @Test
    public void resultsListATaskByPageNewestFirstAndRefuseAPageOutOfRange() {
        long start = 1704067200000L;
        task("9101", 0, start, 45);
        ResultCompactionActivity screen = results("9101");
        ListView records = screen.findViewById(R.id.lv_result_taskQuery);
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_page_taskQuery).equals("第1页/共3页"));
        assertEquals(20, records.getAdapter().getCount());
        assertEquals(44, ((SysTrackModel) records.getAdapter().getItem(0)).OrderNum);

        View root = screen.getWindow().getDecorView();
        tap(root, R.id.btn_nextpage_taskQuery);
        waitFor(() -> text(root, R.id.tv_page_taskQuery).startsWith("第2页"));
        assertEquals(24, ((SysTrackModel) records.getAdapter().getItem(0)).OrderNum);

        // Typing a page number and querying jumps straight to it; page 3 holds the last 5 rows.
        type(root, R.id.et_condition_taskQuery, "3");
        tap(root, R.id.btn_query_taskQuery);
        waitFor(() -> text(root, R.id.tv_page_taskQuery).startsWith("第3页"));
        assertEquals(5, records.getAdapter().getCount());

        // Page 4 is past the last page, so the query is refused with a toast and page 3 stays
        // shown.
        type(root, R.id.et_condition_taskQuery, "4");
        tap(root, R.id.btn_query_taskQuery);
        waitFor(() -> "请输入正确页码".equals(toast()));
        assertTrue(text(root, R.id.tv_page_taskQuery).startsWith("第3页"));
    }

    /** Another task's rows replace the shown ones, also when it has none, and only as the list is told. */
    @Test
    public void choosingAnotherTaskShowsOnlyItsOwnResults() {
        task("9105", 0, 1704067200000L, 0);
        task("9106", 0, 1704067200000L, 3);
        // With Runnable::run as the executor, AsyncTask background work runs on the calling thread
        // while its result is still posted to the main looper, so the list is empty until
        // Screens.idle and full after it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ResultCompactionActivity screen = results("9106");
        ListView records = screen.findViewById(R.id.lv_result_taskQuery);
        assertEquals(0, records.getAdapter().getCount());
        Screens.idle();
        // ListView.getCount changes only when the adapter notifies, so 3 here proves the list was
        // told about the new rows.
        assertEquals(3, records.getCount());
        // Choosing row 0 must empty the list after idling rather than keep the previous task's
        // three rows.
        shadowOf((ListView) screen.findViewById(R.id.lv_storehouse_taskQuery)).performItemClick(0);
        Screens.idle();
        assertEquals(0, records.getAdapter().getCount());
    }

    @Test
    public void uploadSendsEveryRowOfAServerTaskToThePlatform() throws Exception {
        // Its HTTP port goes into the task link before initTaskServer, so uploads reach this
        // server.
        platform = new PlatformServer("127.0.0.1", 0, 0, "RTCM3", File.createTempFile("rtcm", ".bin"));
        ConfigUtil.getInstance().setTaskTrans(DeviceTransEnum.HTTP);
        ConfigUtil.getInstance().setTaskSerial("http://127.0.0.1", platform.httpPort());
        CanBus.Instance().getSsm().initTaskServer();
        // Type 1 with 1203 unsent rows; this type makes the upload button visible.
        task("9102", 1, 1706745600000L, 1203);
        ResultCompactionActivity screen = results("9102");
        View root = screen.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_upload_taskQuery).getVisibility());

        tap(root, R.id.btn_upload_taskQuery);
        // The message dialog may still be building, so the dialog and its text view are checked
        // for null before the text is read.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_message_tip) != null
                && text(dialog().getWindow().getDecorView(), R.id.tv_message_tip).contains("需上传数据1203"));
        // The platform must have received every row: all 1203.
        assertEquals(1203, platform.historyRows.get());
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_message_tip).contains("100.00%"));
    }

    @Test
    public void statisticsCountADayAndResendMarksItsRecordsUploaded() throws Exception {
        // A loopback socket on a free port plays the platform; the sys link is configured before
        // initSysServer, and the 10 s timeout keeps accept from blocking forever.
        try (ServerSocket link = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ConfigUtil.getInstance().setSysTrans(DeviceTransEnum.HTTP);
            ConfigUtil.getInstance().setSysSerial("127.0.0.1", link.getLocalPort());
            CanBus.Instance().getSsm().initSysServer();
            link.setSoTimeout(10000);
            Socket platformSide = link.accept();
            long day = 1685620800000L;
            // Thirty rows one second apart, starting at day.
            task("9103", 1, day, 30);

            ProjectManagerActivity screen = Robolectric.buildActivity(ProjectManagerActivity.class).setup().get();
            View page = shownPage(screen);
            ListView days = page.findViewById(R.id.lv_result_statistics);
            tap(page, R.id.btn_query_statistics);
            // The query fills the list after the tap returns, so the test waits until a row with
            // that start time exists.
            waitFor(() -> row(days, day) >= 0);
            StatisticsModel counted = (StatisticsModel) days.getAdapter().getItem(row(days, day));
            assertEquals(30, counted.getHistoryCount());
            assertEquals(0, counted.getUploadCount());
            // a second query that finds one more day changes the list on the UI thread only
            task("9105", 1, day + 86400000L, 1);
            backgroundOnly(() -> tap(page, R.id.btn_query_statistics));
            // Right after a tap made off the UI thread, the ListView's count must still equal the
            // adapter's; a change to the data without a notification on the UI thread would make
            // them differ.
            assertEquals(days.getCount(), days.getAdapter().getCount());
            waitFor(() -> row(days, day + 86400000L) >= 0);

            // getView builds the row and performClick fires the row's own click handler, which
            // opens the resend dialog; the list's item click is not used.
            days.getAdapter().getView(row(days, day), null, days).performClick();
            tap(dialog().getWindow().getDecorView(), R.id.btn_confirm_tip);
            // After the resend, the day's 30 records count as uploaded and none as unsent history.
            waitFor(() -> ((StatisticsModel) days.getAdapter().getItem(row(days, day))).getUploadCount() == 30);
            assertEquals(0, ((StatisticsModel) days.getAdapter().getItem(row(days, day))).getHistoryCount());
            // Bytes waiting on the platform side show that the resend reached the link.
            assertTrue(platformSide.getInputStream().available() > 0);
            platformSide.close();
        }
    }

    /**
     * Linear search by start time; returns −1 when the day is absent, which the waitFor conditions
     * test.
     */
    private static int row(ListView days, long start) {
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (((StatisticsModel) days.getAdapter().getItem(i)).getStartTime() == start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps the file as a file URI and imports it the same way as a content URI.
     */
    private void open(Activity screen, File file) {
        open(screen, Uri.fromFile(file));
    }

    /**
     * Taps the open-file button, takes the GET_CONTENT request that the screen started for a
     * result, and returns RESULT_OK with the URI as data, as a document chooser would.
     */
    private void open(Activity screen, Uri uri) {
        View page = shownPage(screen);
        tap(page, R.id.btn_openfile_fileimport);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void roadCsvIsImportedStoredAndDrawnSortedByMileageAndOtherFilesRefused() throws Exception {
        File dir = Files.createTempDirectory("road").toFile();
        File csv = new File(dir, "road.csv");
        // The rows are out of mileage order on purpose: K0+050 is lowest, and K0+100.2 must sort
        // before K0+100.6.
        Files.write(csv.toPath(), ("Mile,LX,LY,CX,CY,RX,RY\n"
                + "K0+100.6,1,2,3,4,5,6\n"
                + "K0+100.2,1,2,3,4,5,6\n"
                + "K0+050,1,2,3,4,5,6\n").getBytes("UTF-8"));
        // The same content with a .txt name is refused, so the check is on the file name, not the
        // content.
        File txt = new File(dir, "road.txt");
        Files.copy(csv.toPath(), txt.toPath());
        // A TMS for task 9104 is bound to the tile bus, so saved roads reach it and can be read
        // back with getRoadModels.
        TMS tms = new TMS((TileDbComponent) DbNode.getDb("DB_TILE"), "9104");
        CanBus.Instance().getTile().bindDataSource(new Map(), tms, null);

        TaskManagerActivity screen = Robolectric.buildActivity(TaskManagerActivity.class).setup().get();
        View page = shownPage(screen);
        ListView points = page.findViewById(R.id.lv_piles_fileimport);
        open(screen, txt);
        assertEquals("文件格式错误", toast());

        open(screen, csv);
        assertEquals("打开成功", toast());
        assertEquals(3, points.getAdapter().getCount());
        tap(page, R.id.btn_savedata_fileimport);
        waitFor(() -> "保存成功".equals(toast()));
        assertEquals(3, new RoadModelDaoImpl().queryAll(new SqlParam.Builder("Road").build()).size());
        // The drawn roads arrive after the save toast, so the test waits for all three before
        // checking that the first is K0+050.
        waitFor(() -> tms.getRoadModels().size() == 3);
        assertEquals("K0+050", tms.getRoadModels().get(0).getMile());

        // a file with a bad row is refused and the list kept
        File bad = new File(dir, "bad.csv");
        // "x" in the LX column makes the row unreadable.
        Files.write(bad.toPath(), "Mile,LX,LY,CX,CY,RX,RY\nK0+300,x,2,3,4,5,6\n".getBytes("UTF-8"));
        open(screen, bad);
        assertTrue(toast().startsWith("读取失败"));
        assertEquals(3, points.getAdapter().getCount());
        // the document chooser hands a content URI
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aroad2.csv");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(
                "mile,LX,LY,CX,CY,RX,RY\nK0+200,1,2,3,4,5,6\nK0+300,1,2,3,4,5,6\n".getBytes("UTF-8")));
        open(screen, picked);
        assertEquals("打开成功", toast());
        assertEquals(2, points.getAdapter().getCount());
        // its rows have no mileage column, so the save fails and the stored rows stay
        tap(page, R.id.btn_savedata_fileimport);
        waitFor(() -> "保存失败".equals(toast()));
        assertEquals(3, new RoadModelDaoImpl().queryAll(new SqlParam.Builder("Road").build()).size());

        ActivityController<TaskManagerActivity> next = Robolectric.buildActivity(TaskManagerActivity.class);
        // The second screen's setup runs through backgroundOnly; its list counts must agree at
        // once, and the stored rows must then load sorted by mileage.
        backgroundOnly(next::setup);
        TaskManagerActivity again = next.get();
        ListView stored = shownPage(again).findViewById(R.id.lv_piles_fileimport);
        assertEquals(stored.getCount(), stored.getAdapter().getCount());
        waitFor(() -> stored.getAdapter().getCount() == 3);
        String[] miles = new String[3];
        for (int i = 0; i < 3; i++) {
            miles[i] = ((RoadModel) stored.getAdapter().getItem(i)).getMile();
        }
        assertArrayEquals(new String[]{"K0+050", "K0+100.2", "K0+100.6"}, miles);
        // Unbinds the TMS so the tile bus does not keep it for later tests.
        CanBus.Instance().getTile().unBindDataSource(null);
    }
}
