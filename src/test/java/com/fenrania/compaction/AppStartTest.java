package com.fenrania.compaction;

import static com.fenrania.compaction.AppHost.find;
import static com.fenrania.compaction.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.compaction.ui.activity.CompactionActivity_H;
import com.fenrania.compaction.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as the host starts it: launcher, login, main screen and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksForVehicleNumberAndRefusesAnEmptyOne() throws Exception {
        SplashScreenActivity splash = AppHost.launch();
        assertTrue("first start asks for the vehicle number", AppHost.login(splash, ""));
        assertEquals("请输入正确的车辆编号", latestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        AppHost.login(splash, "12");
        assertEquals("12", SysOperator.getUserName());
        assertTrue(SysOperator.getLoginTime() > 0);
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.follow(splash) instanceof CompactionActivity_H);
    }

    @Test
    public void mainScreenAddsListsAndWorksLocalTasksAndOpensTheMenuScreens() throws Exception {
        SplashScreenActivity splash = AppHost.launch();
        AppHost.login(splash, "7");
        final CompactionActivity_H main = AppHost.follow(splash);
        final TextView taskName = main.findViewById(R.id.tv_taskName_bulldozer);

        addTask(main, "", "1");
        assertEquals("请输入任务名称", latestToast());
        ShadowDialog.getLatestDialog().dismiss();
        addTask(main, "K1+200", "12.5");
        waitFor(() -> "K1+200".equals(taskName.getText().toString()));
        String first = SysOperator.getSiteIntervalId();
        addTask(main, "K1+400", "13");
        waitFor(() -> "K1+400".equals(taskName.getText().toString()));

        // the task list offers both stored tasks; choosing one remembers it for the next start
        main.findViewById(R.id.btn_tasklist_bulldozer).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getCount());
        int pick = list.getItemAtPosition(0).toString().endsWith("K1+200") ? 0 : 1;
        assertEquals("本地新建任务 / K1+200", list.getItemAtPosition(pick).toString());
        list.performItemClick(null, pick, pick);
        assertEquals("K1+200", taskName.getText().toString());
        AppHost.newProcess();
        assertEquals(first, SysOperator.getSiteIntervalId());

        // work starts and stops the job
        final Button work = main.findViewById(R.id.btn_work_bulldozer);
        work.performClick();
        waitFor(() -> "停止".equals(work.getText().toString()));
        main.findViewById(R.id.btn_tasklist_bulldozer).performClick();
        assertEquals("请先停止当前任务", latestToast());
        work.performClick();
        waitFor(() -> "开始".equals(work.getText().toString()));

        // the menu opens each screen it names
        int[] items = {R.id.btn_project_menu, R.id.btn_import_menu, R.id.btn_calibration_menu,
                R.id.btn_setting_menu, R.id.btn_updata_menu};
        for (int item : items) {
            main.findViewById(R.id.btn_menu_bulldozer).performClick();
            ShadowDialog.getLatestDialog().findViewById(item).performClick();
            Activity screen = AppHost.follow(main);
            assertFalse(screen.isFinishing());
        }

        // day/night: confirmed, the flag flips and the app restarts into the launcher
        boolean night = ConfigUtil.getInstance().getNight();
        main.findViewById(R.id.btn_night_bulldozer).performClick();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_tip).performClick();
        } catch (IllegalStateException restart) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), restart);
        }
        assertEquals(!night, ConfigUtil.getInstance().getNight());
        Intent restart = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // exit: confirmed, the bus closes and the process ends
        ShadowProcess.clearKilledProcesses();
        main.findViewById(R.id.btn_menu_bulldozer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_tip).performClick();
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void addTask(Activity main, String name, String elevation) {
        main.findViewById(R.id.btn_addtask_bulldozer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name_addtask)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_elevation_addtask)).setText(elevation);
        dialog.findViewById(R.id.btn_confirm_addtask).performClick();
    }

    private static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
