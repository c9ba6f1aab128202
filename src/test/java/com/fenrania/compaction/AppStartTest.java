/*
 * Drives the whole app under Robolectric from the launcher through login into a main screen, then
 * presses its buttons and checks the screens, toasts, stored settings and bus traffic that result.
 * Each test calls AppHost.launch and AppHost.login, then AppHost.follow to take the activity that
 * the previous screen started. The CanBus instance carries sensor and platform links, so tearDown
 * closes it after every test to keep one test's links out of the next. Live data comes from
 * temporary files or loopback sockets, which are always set in ConfigUtil before the matching
 * SsmNode init call. The helpers setBy and addTask record which thread last changed a view's text
 * and fill in the add-task dialog.
 */
package com.fenrania.compaction;

import static com.fenrania.compaction.AppHost.find;
import static com.fenrania.compaction.AppHost.toast;
import static com.fenrania.compaction.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.compaction.ui.activity.Activity4Web_H;
import com.fenrania.compaction.ui.activity.CompactionActivity_H;
import com.fenrania.compaction.ui.activity.SatInfoActivity;
import com.fenrania.compaction.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.WorkBusTest;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.GpsEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Collections;

/**
 * The app as the host starts it: launcher, login, main screen and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Two logins on one launcher: the empty entry must be refused with a toast and must start
     * nothing, then "12" logs in. Because H5 display mode 2 is set between the two logins, this
     * test expects Activity4Web_H next, where the other tests, which leave it unset, reach
     * CompactionActivity_H.
     */
    @Test
    public void firstStartAsksForTheVehicleNumberThenOpensTheMainScreen() throws Exception {
        SplashScreenActivity splash = AppHost.launch();
        // The assertion message reads a true result from login as the launcher asking for the
        // vehicle number on a first start; the empty number is then rejected.
        assertTrue("first start asks for the vehicle number", AppHost.login(splash, ""));
        assertEquals("请输入正确的车辆编号", toast());
        // Null means the rejected entry started no activity, so the launcher is still the screen
        // in front.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Set before the valid login so that it is already in effect when the launcher opens the
        // next screen.
        ConfigUtil.getInstance().setDisplayH5Mode(2);
        AppHost.login(splash, "12");
        // A successful login stores the typed number as the user name and a positive login time in
        // SysOperator, and finishes the launcher.
        assertEquals("12", SysOperator.getUserName());
        assertTrue(SysOperator.getLoginTime() > 0);
        assertTrue(splash.isFinishing());
        // follow returns the activity that the finishing launcher started, which here is the H5
        // web screen.
        Activity4Web_H web = AppHost.follow(splash);

        // the H5 page is loaded and asks the bridge for its settings
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview_web));
        assertEquals("file:///android_asset/TJMap/TJMap.html", page.getLastLoadedUrl());
        // The test has no type for the bridge object, so getConfig is found and called by
        // reflection on whatever the page registered as AndroidBridge; the JSON it returns must
        // carry the logged-in number as carId.
        Object bridge = page.getJavascriptInterface("AndroidBridge");
        String config = (String) bridge.getClass().getMethod("getConfig").invoke(bridge);
        assertTrue(config, config.contains("\"carId\":12"));

        // a task, work started, the page loaded: each live GNSS record goes to the page with the machine's id
        TextView taskName = web.findViewById(R.id.tv_taskName_web);
        // The watcher is attached before the task is added, so setBy[0] ends up holding the thread
        // of the last text change; the check two lines down requires it to be the main looper's
        // thread.
        Thread[] setBy = setBy(taskName);
        addTask(web, R.id.btn_addtask_web, "dam W", "10");
        waitFor(() -> "dam W".equals(taskName.getText().toString()));
        assertEquals(Looper.getMainLooper().getThread(), setBy[0]);
        Button work = web.findViewById(R.id.btn_work_web);
        work.performClick();
        // waitFor is needed because the label may change only after performClick has returned.
        waitFor(() -> "停止".equals(work.getText().toString()));
        // Called by reflection, as the page would call it, to report its history as loaded before
        // any fixes are fed in.
        bridge.getClass().getMethod("onHistoryDataLoaded").invoke(bridge);
        // A temporary file serves as the board's port with File transport; it is configured before
        // initBoardServer so the board server is built on this file.
        File port = File.createTempFile("board", ".nmea");
        ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.File);
        ConfigUtil.getInstance().setGnssSerial(port.getPath(), 0, 0);
        CanBus.Instance().getSsm().initBoardServer();
        // Writes GNSS fixes into the file that the board server reads.
        WorkBusTest.appendFixes(port, 0, 40, 1);
        // String.valueOf turns a missing script into the text "null" instead of throwing, so the
        // poll can run before anything has been evaluated.
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:onDataUpdate("));
        // machineId must equal the vehicle number used at login.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"machineId\":12"));
    }

    /**
     * The title bar: a link that connects shows the heartbeat for a second; the phone signal picks the bars.
     */
    @Test
    public void titleBarShowsLinkHeartbeatAndSignalBars() throws Exception {
        SplashScreenActivity splash = AppHost.launch();
        AppHost.login(splash, "7");
        CompactionActivity_H main = AppHost.follow(splash);

        // A loopback server on a free port with a backlog of 1 plays the platform; its port goes
        // into the sys link settings before initSysServer, so the app connects here.
        ServerSocket platform = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ConfigUtil.getInstance().setSysSerial("127.0.0.1", platform.getLocalPort());
        ConfigUtil.getInstance().setSysTrans(DeviceTransEnum.HTTP);
        CanBus.Instance().getSsm().initSysServer();
        // accept blocks until the app's sys link connects, and only then is the heartbeat icon
        // expected.
        try (Socket link = platform.accept()) {
            waitFor(() -> icon(main._imgSignal) == R.drawable.ic_signal_heart);
            // Advancing the main looper's clock one second runs the posted reset, so the icon
            // falls back to ic_signal_0g; the socket is still open at this point, so the change
            // comes from elapsed time, not from a disconnect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(R.drawable.ic_signal_0g, icon(main._imgSignal));
        } finally {
            platform.close();
        }

        ImageView radio = main.findViewById(R.id.imgradio);
        TelephonyManager phone = main.getSystemService(TelephonyManager.class);
        // Each pair is a GSM RSSI and the drawable expected for it; the two values, -51 and -53,
        // must select different bar icons.
        int[][] bars = {{-51, R.drawable.ic_signal_g}, {-53, R.drawable.ic_signal_g3}};
        for (int[] bar : bars) {
            shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                    Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(bar[0]).build())).build());
            // A connectivity broadcast carrying a connected Wi-Fi NetworkInfo prompts the screen
            // to show the new strength; idle then runs the receiver on the main looper before the
            // icon is checked.
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(bar[1], icon(radio));
        }
    }

    /**
     * Compares icons by the resource id that the current drawable was created from, so the result
     * can be checked against R.drawable constants.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @After
    public void tearDown() throws Exception {
        // Closing the bus after every test keeps the board and sys links opened by one test out of
        // the next.
        CanBus.Instance().close();
    }

    /**
     * One activity is taken through tasks, the task list, work, the menu, rotation, GPS, night
     * mode and exit, in that order. Later steps rely on earlier state: the task list is refused
     * only while work runs, and the exit check relies on the killed-process record being cleared
     * after the night restart.
     */
    @Test
    public void mainScreenJobsRunFromItsButtons() throws Exception {
        SplashScreenActivity splash = AppHost.launch();
        AppHost.login(splash, "7");
        final CompactionActivity_H main = AppHost.follow(splash);
        final TextView taskName = main.findViewById(R.id.tv_taskName_bulldozer);
        // the legend shows the pass-count colours of a new install
        assertEquals(12, ((ViewGroup) main.findViewById(R.id.legend_bulldozer)).getChildCount());

        // An empty name is refused with a toast; the refused dialog is then closed by hand.
        addTask(main, R.id.btn_addtask_bulldozer, "", "1");
        assertEquals("请输入任务名称", toast());
        ShadowDialog.getLatestDialog().dismiss();
        Thread[] setBy = setBy(taskName);
        addTask(main, R.id.btn_addtask_bulldozer, "K1+200", "12.5");
        waitFor(() -> "K1+200".equals(taskName.getText().toString()));
        assertEquals(Looper.getMainLooper().getThread(), setBy[0]);
        // The id of the K1+200 task, kept so the check after newProcess can prove that choosing it
        // was stored.
        String first = SysOperator.getSiteIntervalId();
        addTask(main, R.id.btn_addtask_bulldozer, "K1+400", "13");
        waitFor(() -> "K1+400".equals(taskName.getText().toString()));

        // the task list offers both stored tasks; choosing one remembers it for the next start
        main.findViewById(R.id.btn_tasklist_bulldozer).performClick();
        // The list dialog fills after the click returns, so the test waits until a ListView
        // appears in the latest dialog's views.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getCount());
        // The order of the two tasks is not assumed: if row 0 reads "… / K1+400", then pick is 1.
        int pick = list.getItemAtPosition(0).toString().endsWith("K1+200") ? 0 : 1;
        assertEquals("本地新建任务 / K1+200", list.getItemAtPosition(pick).toString());
        // No row view is passed; both the position and the id are pick.
        list.performItemClick(null, pick, pick);
        assertEquals("K1+200", taskName.getText().toString());
        // After a simulated new process, the stored site interval id must be that of the task
        // chosen from the list, not of K1+400, which was added last.
        AppHost.newProcess();
        assertEquals(first, SysOperator.getSiteIntervalId());

        // work starts and stops the job
        final Button work = main.findViewById(R.id.btn_work_bulldozer);
        work.performClick();
        waitFor(() -> "停止".equals(work.getText().toString()));
        main.findViewById(R.id.btn_tasklist_bulldozer).performClick();
        // While work runs, opening the task list is refused with a toast.
        assertEquals("请先停止当前任务", toast());
        work.performClick();
        waitFor(() -> "开始".equals(work.getText().toString()));

        // the menu opens each screen it names
        int[] items = {R.id.btn_project_menu, R.id.btn_import_menu, R.id.btn_calibration_menu,
                R.id.btn_setting_menu, R.id.btn_updata_menu};
        // The menu is opened again for every item; follow must then return a screen that is not
        // finishing.
        for (int item : items) {
            main.findViewById(R.id.btn_menu_bulldozer).performClick();
            ShadowDialog.getLatestDialog().findViewById(item).performClick();
            Activity screen = AppHost.follow(main);
            assertFalse(screen.isFinishing());
        }

        // the screen turns a quarter per tap
        main.findViewById(R.id.btn_screen_bulldozer).performClick();
        // One tap on a new install must leave the stored rotation at 1.
        assertEquals(1, ConfigUtil.getInstance().getGnssRotary());

        // the GPS icon opens the satellite screen, which shows the board's fix
        File port = File.createTempFile("board", ".tty");
        ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.SerialPort);
        ConfigUtil.getInstance().setGnssSerial(port.getPath(), 115200, 0);
        CanBus.Instance().getSsm().initBoardServer();
        main.findViewById(R.id.imggps).performClick();
        final SatInfoActivity sat = AppHost.follow(main);
        // The single GGA sentence is appended only after the satellite screen is open, so the
        // screen must read it live; its 12 satellites and fix quality 4 are what the two texts
        // must show.
        Files.write(port.toPath(), ("$GNGGA,083559.00,4717.11437,N,00900.00000,E,4,12,0.8,499.6,M,48.0,M,1.0,0000*53\r\n")
                .getBytes(StandardCharsets.US_ASCII), StandardOpenOption.APPEND);
        final TextView satellites = sat.findViewById(R.id.tv_satellites_satinfo);
        waitFor(() -> "卫星数: 12".equals(satellites.getText().toString()));
        // The expected text is built from GpsEnum's name for quality 4, so it follows the enum's
        // wording.
        assertEquals("定位状态: " + GpsEnum.Gps1PositionType.fromInt(4).getName(),
                ((TextView) sat.findViewById(R.id.tv_quality_satinfo)).getText().toString());

        // day/night: confirmed, the flag flips and the app restarts into the launcher
        boolean night = ConfigUtil.getInstance().getNight();
        main.findViewById(R.id.btn_night_bulldozer).performClick();
        // Confirming restarts the app; if that path throws IllegalStateException, the test passes
        // it to the default uncaught-exception handler as a crashed thread would, and the checks
        // below must still hold.
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_tip).performClick();
        } catch (IllegalStateException restart) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), restart);
        }
        assertEquals(!night, ConfigUtil.getInstance().getNight());
        // The restart intent is read from the application's shadow rather than the activity's.
        Intent restart = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // exit: confirmed, the bus closes and the process ends
        ShadowProcess.clearKilledProcesses();
        main.findViewById(R.id.btn_menu_bulldozer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_tip).performClick();
        // waitFor is used because the kill may come only after the click has returned.
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** The thread that last set the view's text. */
    private static Thread[] setBy(TextView view) {
        // A one-element array lets the anonymous watcher store a value that the caller reads
        // later; it stays null until the text changes, and each later change overwrites it.
        Thread[] thread = new Thread[1];
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                thread[0] = Thread.currentThread();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return thread;
    }

    /**
     * Opens the add-task dialog with the given button, fills in both fields and confirms. It works
     * on the latest dialog, so the click must show the dialog before it returns; an empty name
     * exercises the refusal.
     */
    private static void addTask(Activity main, int button, String name, String elevation) {
        main.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name_addtask)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_elevation_addtask)).setText(elevation);
        dialog.findViewById(R.id.btn_confirm_addtask).performClick();
    }
}
