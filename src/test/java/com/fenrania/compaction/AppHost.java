/*
 * Drives an app start in Robolectric tests. launch() resets to a new install and starts the
 * launcher, login() fills in the vehicle field, and follow() builds the screen that the previous
 * one started. The reset works by reflection on static fields: newInstall closes and drops the
 * cached databases, then newProcess clears the cached settings and login state, so the next start
 * reads them again. waitFor pumps the main looper between polls, and toast() idles the looper
 * before reading the latest toast. Call bindMqttService before starting any screen that binds the
 * MQTT service.
 */
package com.fenrania.compaction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrania.compaction.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a start: launches the launcher, logs in when asked, follows the started screen.
 */
public class AppHost {

    /**
     * As in a new process: the login state and the settings are read again from the database.
     */
    public static void newProcess() throws Exception {
        // Static fields survive from one test to the next in the same JVM, so each is reset by
        // reflection; null is a valid target because the fields are static.
        Field config = ConfigUtil.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        Field loaded = SysOperator.class.getDeclaredField("loaded");
        Field row = SysOperator.class.getDeclaredField("row");
        loaded.setAccessible(true);
        row.setAccessible(true);
        loaded.set(null, false);
        row.set(null, new ContentValues());
    }

    /**
     * A first start on a new install: empty databases in this test's app folder, then a new process.
     */
    public static SplashScreenActivity launch() throws Exception {
        // The reset must come before start, so the launcher sees the fresh state.
        newInstall();
        return start();
    }

    /**
     * The launcher started as the host starts it.
     */
    public static SplashScreenActivity start() {
        // Binding first means a screen that binds MqttService during setup gets this service's
        // binder.
        bindMqttService();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, resume and visible, so the layout exists before waitFor
        // polls it.
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // Ends when the login form is visible or the splash has already started another screen;
        // peek leaves that intent in place for follow().
        waitFor(() -> splash.findViewById(R.id.ll_login_splash).getVisibility() == View.VISIBLE
                || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * The databases live in the first test's app folder until they are dropped here; the settings
     * and the login state read from them go with them, as in a new process.
     */
    public static void newInstall() throws Exception {
        Field field = DbNode.class.getDeclaredField("dbs");
        field.setAccessible(true);
        // The map is static, so clearing it drops the cached databases for every later caller.
        Map<?, ?> dbs = (Map<?, ?>) field.get(null);
        // Each database is closed before it is dropped, so no open handle is left behind.
        for (Object db : dbs.values()) {
            ((DbComponent) db).close();
        }
        // The map is cleared after the loop, not during it, so the iteration never sees a
        // concurrent change.
        dbs.clear();
        // The settings and the login state were read from the old databases, so they are reset as
        // well.
        newProcess();
    }

    /**
     * A new install opened as CanBus.open() starts: the databases, then the settings read from them.
     */
    public static void openNewInstall() throws Exception {
        newInstall();
        CanBus.Instance().getDb().open();
        ConfigUtil.init();
    }

    /**
     * The system binds the services the manifest declares.
     */
    public static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's onCreate, so onBind returns the binder of a created
        // service.
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        // Registers that binder for the service's component, so later bindService calls from the
        // app receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), mqtt.onBind(new Intent()));
    }

    public static boolean login(SplashScreenActivity splash, String vehicle) {
        // Returns false without typing anything when the login form is hidden, so callers can tell
        // whether a login was needed.
        if (splash.findViewById(R.id.ll_login_splash).getVisibility() != View.VISIBLE) {
            return false;
        }
        ((EditText) splash.findViewById(R.id.et_username_splash)).setText(vehicle);
        // performClick runs the click listener at once; any posted work still needs waitFor or
        // toast() to idle the looper.
        splash.findViewById(R.id.btn_login_splash).performClick();
        return true;
    }

    /**
     * Starts the screen the given one has started, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // Unlike the peek in start(), get removes the intent from the queue of started screens, so
        // each started screen is followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        // Loads the class named by the intent's explicit component; an intent without a component
        // is not supported.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        // The started intent is passed on, so the new screen sees its extras.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; background tasks run meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A 30-second limit on the wall clock, so a condition that never holds fails with "timed
        // out" instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs everything queued on the main looper, then the short sleep gives
            // background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The latest toast, once the main looper has shown what was posted. */
    public static String toast() {
        // Idling first runs toasts that were posted to the main looper, such as those from
        // ToastUtil, before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Searches depth-first in child order, root included, and returns the first view of the type,
     * or null when none matches.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
