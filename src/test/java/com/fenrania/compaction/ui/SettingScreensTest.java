/*
 * Robolectric tests that drive the calibration and settings activities through Screens and read
 * the results back from ConfigUtil, the database and the intents started. Each test begins from a
 * fresh install, with an empty provider registered under the media authority. The calibration list
 * swaps pages inside one container; the tests pick rows, fill and save each page, then check what
 * the config singleton stored. Other tests cover recreation and teardown, the admin-password gate
 * on the speed page, and logout, which restarts into the splash screen that then accepts a new
 * vehicle number.
 */
package com.fenrania.compaction.ui;

import static com.fenrania.compaction.AppHost.toast;
import static com.fenrania.compaction.AppHost.waitFor;
import static com.fenrania.compaction.ui.Screens.dialog;
import static com.fenrania.compaction.ui.Screens.pickRow;
import static com.fenrania.compaction.ui.Screens.shownPage;
import static com.fenrania.compaction.ui.Screens.tap;
import static com.fenrania.compaction.ui.Screens.text;
import static com.fenrania.compaction.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrania.compaction.AppHost;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.activity.CalibrationActivity;
import com.fenrania.compaction.ui.activity.CompactionActivity_H;
import com.fenrania.compaction.ui.activity.SettingActivity;
import com.fenrania.compaction.ui.activity.SplashScreenActivity;
import com.fenrania.compaction.ui.fragment.SpeedFragment;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The settings screens as an operator uses them: calibration pages, the admin password, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Fetched after the fresh install in setUp, so each test reads the settings its screens just
     * saved.
     */
    private ConfigUtil config;

    /** The system's notification sounds, which the speed page lists; none here. */
    public static class NoSounds extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns an empty cursor with the requested columns, or _id and title when none are
         * named, so a caller gets zero rows instead of a null cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return new MatrixCursor(projection == null ? new String[]{"_id", "title"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The fresh install comes first so that ConfigUtil.getInstance reads its settings. The
        // provider is then registered under MediaStore.AUTHORITY, so queries to that authority get
        // the empty cursor above.
        AppHost.openNewInstall();
        config = ConfigUtil.getInstance();
        Robolectric.setupContentProvider(NoSounds.class, MediaStore.AUTHORITY);
    }

    /**
     * Sets the box directly instead of tapping it; the save handler is expected to read the state
     * when it runs.
     */
    private void check(View page, int id, boolean checked) {
        ((CheckBox) page.findViewById(id)).setChecked(checked);
    }

    @Test
    public void calibrationListSwitchesPagesAndEachSavesWhatItShows() {
        // Starting in display mode 0 lets the later switch tap and save be seen to store mode 1.
        config.setDisplayH5Mode(0);
        CalibrationActivity host = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        // The page shown first is the display page, recognised by its save button.
        View display = shownPage(host);
        assertTrue(display.findViewById(R.id.btn_save_displayFragment) != null);

        // Row 1 brings up the tjs page in the same container; the display page stays a child, only
        // hidden, which is what lets row 0 return the same view later.
        View tjs = pickRow(host, 1);
        assertNotSame(display, tjs);
        assertEquals(View.GONE, display.getVisibility());
        type(tjs, R.id.et_target_tjs, "45.5");
        check(tjs, R.id.cb_cev_tjs, true);
        tap(tjs, R.id.btn_save_tjs);
        // The typed "45.5" is parsed to a float; a delta of 0 demands an exact match, which holds
        // because 45.5 is exact in binary.
        assertEquals(45.5f, config.getTjsTarget(), 0);
        assertTrue(config.getIsCev());

        View common = pickRow(host, 2);
        check(common, R.id.cb_task4car_common, true);
        check(common, R.id.cb_fre_common, true);
        check(common, R.id.cb_type_common, true);
        // The weak range 20 to 30 and the heavy range 30 to 40 share the bound 30, and the save is
        // expected to keep both as typed.
        type(common, R.id.et_weakmin_common, "20");
        type(common, R.id.et_weakmax_common, "30");
        type(common, R.id.et_heavymin_common, "30");
        type(common, R.id.et_heavymax_common, "40");
        tap(common, R.id.btn_save_common);
        assertTrue(config.getIsOpenTask4CarCommon());
        assertTrue(config.getIsOpenFreCommon());
        assertTrue(config.getIsOpenTypeCommon());
        assertEquals(20f, config.getWeakMinCommon(), 0);
        assertEquals(30f, config.getWeakMaxCommon(), 0);
        assertEquals(30f, config.getHeavyMinCommon(), 0);
        assertEquals(40f, config.getHeavyMaxCommon(), 0);

        // Rows 4, 5 and 6 are saved in the order of the sets array below, center, left then right;
        // each entry holds x, y and h, and the second includes a negative x.
        String[][] drums = {{"0", "1.5", "0.2"}, {"-1.1", "1.5", "0.2"}, {"1.2", "1.5", "0.3"}};
        for (int i = 0; i < 3; i++) {
            View page = pickRow(host, 4 + i);
            type(page, R.id.et_x_blade, drums[i][0]);
            type(page, R.id.et_y_blade, drums[i][1]);
            type(page, R.id.et_h_blade, drums[i][2]);
            tap(page, R.id.btn_save_blade);
        }
        BladeModelSet[] sets = {config.getBladeCenterMoudleSet(), config.getBladeLeftMoudleSet(), config.getBladeRightMoudleSet()};
        for (int i = 0; i < 3; i++) {
            // Expected values are parsed from the same strings that were typed, so float rounding
            // of values such as 1.1 or 0.2 matches exactly.
            assertEquals(Float.parseFloat(drums[i][0]), sets[i].getGnssModelX(), 0);
            assertEquals(Float.parseFloat(drums[i][1]), sets[i].getGnssModelY(), 0);
            assertEquals(Float.parseFloat(drums[i][2]), sets[i].getGnssModelH(), 0);
        }

        // back to the display page, which kept its state, and open the web mode
        assertTrue(pickRow(host, 0) == display);
        // The switch is tapped before the web fields are filled; the save then stores mode 1
        // together with the typed URL.
        tap(display, R.id.rl_switch_display_fragment);
        type(display, R.id.et_url_displayFragment, "http://127.0.0.1:8080");
        type(display, R.id.et_username_displayFragment, "u");
        type(display, R.id.et_password_displayFragment, "p");
        type(display, R.id.et_target_displayFragment, "t");
        tap(display, R.id.btn_save_displayFragment);
        assertEquals(1, config.getDisplayMode());
        assertEquals("http://127.0.0.1:8080", config.getDisplayUrl());
    }

    /** Turned or recreated, the screen shows one page again and the list switches it; destroyed, it stops listening. */
    @Test
    public void calibrationRecreatedShowsOnePageThatTheListSwitches() {
        // Row 2 is chosen before recreating, so the check shows the recreated screen starts on the
        // display page again rather than keeping the common page or showing two.
        ActivityController<CalibrationActivity> screen = Robolectric.buildActivity(CalibrationActivity.class).setup();
        pickRow(screen.get(), 2);
        CalibrationActivity host = screen.recreate().get();
        assertTrue(shownPage(host).findViewById(R.id.btn_save_displayFragment) != null);
        // The list of the new activity must still switch pages after recreation.
        assertTrue(pickRow(host, 2).findViewById(R.id.btn_save_common) != null);
        // After destroy, the shadow's event flags on the activity's TelephonyManager must be
        // LISTEN_NONE: no phone-state events stay registered.
        screen.destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(host.getSystemService(TelephonyManager.class)).getEventFlags());
    }

    @Test
    public void speedPageSavesOnlyWithTheAdminPassword() throws Exception {
        // The threshold starts at 0.00, so a refused save can be seen to leave it at 0.
        config.setSpeedThreashold("0.00");
        CalibrationActivity host = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        View page = pickRow(host, 3);
        // a lone sign is no number: the page asks for one
        type(page, R.id.et_target_mould_fragment, "-");
        type(page, R.id.et_current_mould_fragment, "1");
        // The calculate button checks both mould fields; "-" fails to parse, and the page answers
        // with a toast instead of a result.
        tap(page, R.id.btn_caculate_mould_fragment);
        assertEquals("请输入正确数值", toast());
        type(page, R.id.et_threshold_speedfragment, "1.25");
        type(page, R.id.et_maxSpeed_speedfragment, "12");
        type(page, R.id.et_target_speed_Fragment, "8");

        // A wrong password shows its toast and leaves the threshold at 0.
        saveSpeed(page, "000000");
        assertEquals("密码错误", toast());
        assertEquals(0f, config.getSpeedThreashold(), 0);

        // The right admin password comes from SpeedFragment's private getAdminPassword, reached by
        // reflection through the activity's private speedFragment field, so no literal password
        // sits in the test.
        Field field = CalibrationActivity.class.getDeclaredField("speedFragment");
        field.setAccessible(true);
        Method password = SpeedFragment.class.getDeclaredMethod("getAdminPassword");
        password.setAccessible(true);
        saveSpeed(page, (String) password.invoke(field.get(host)));
        assertEquals("保存成功", toast());
        assertEquals(1.25f, config.getSpeedThreashold(), 0);
        assertEquals(12f, config.getSpeedMax(), 0);
        assertEquals(8f, config.getSpeed(), 0);

        // A lone dot does not parse either: even with the right password, the save is refused and
        // the earlier 1.25 stays.
        type(page, R.id.et_threshold_speedfragment, ".");
        saveSpeed(page, (String) password.invoke(field.get(host)));
        assertEquals("请输入正确数值", toast());
        assertEquals(1.25f, config.getSpeedThreashold(), 0);
    }

    /**
     * Save opens a password dialog whose views are not inside the page, so the password is typed
     * into the dialog and its confirm button is tapped through the dialog window's decor view.
     */
    private static void saveSpeed(View page, String password) {
        tap(page, R.id.btn_save_speedFragment);
        Dialog box = dialog();
        ((EditText) box.findViewById(R.id.et_pwd_admin)).setText(password);
        tap(box.getWindow().getDecorView(), R.id.btn_confirm_admin);
    }

    @Test
    public void logoutAsksThenRestartsIntoTheLauncherWhichAsksForTheVehicle() throws Exception {
        // A user "7" in state 1 is saved first, so the login page opens showing that name.
        SysOperator.setUserName("7");
        SysOperator.setState(1);
        SysOperator.saveConfig();
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View login = shownPage(host);
        assertEquals("7", text(login, R.id.userName_cfg));

        // Logout first asks in a tip dialog; confirming starts the exit, and waitFor polls until
        // the activity is finishing.
        tap(login, R.id.btn_loginExit_fragment_cfgLogin);
        Dialog ask = dialog();
        assertTrue(ask.isShowing());
        tap(ask.getWindow().getDecorView(), R.id.btn_confirm_tip);
        waitFor(host::isFinishing);

        // The newest SysModel row by LoginTime must hold State 0 after logout. The holder starts
        // at -1 and the empty callback leaves it there, so a missing row fails the check.
        int[] state = {-1};
        DbNode.getDb("DB_BASE").query(new SqlParam.Builder("SysModel").orderBy("LoginTime desc").limit("1").build(),
                new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        state[0] = cursor.getInt(cursor.getColumnIndexOrThrow("State"));
                    }

                    @Override
                    protected void queryEmptyReal(String info) {
                    }
                });
        assertEquals(0, state[0]);

        // The restart targets the splash screen with RESTART set to 1; getIntExtra gives 0 when
        // the extra is absent.
        Intent restart = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra("RESTART", 0));
        // Built from that intent, the splash shows its login form and stays open instead of moving
        // on.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_login_splash).getVisibility());
        assertFalse(splash.isFinishing());

        // a start in a new process asks again; a valid number opens the main screen
        AppHost.newProcess();
        SplashScreenActivity next = AppHost.start();
        // CanBus is closed in finally, so the bus does not stay open into later tests even when
        // login or follow fails.
        try {
            assertTrue(AppHost.login(next, "8"));
            assertTrue(AppHost.follow(next) instanceof CompactionActivity_H);
        } finally {
            CanBus.Instance().close();
        }
    }
}
