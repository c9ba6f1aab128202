/*
 * Fills PagesActivity with five setting pages and three link rows that open the device screens.
 */
package com.fenrania.compaction.ui.activity;

import android.content.Intent;

import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.activity.device.HallDeviceActivity;
import com.fenrania.compaction.ui.activity.device.IotDeviceActivity;
import com.fenrania.compaction.ui.activity.device.LocationDeviceActivity;
import com.fenrania.compaction.ui.fragment.ElectricFragment;
import com.fenrania.compaction.ui.fragment.HallFragment;
import com.fenrania.compaction.ui.fragment.InclinationFragment;
import com.fenrania.compaction.ui.fragment.LocationFragment;
import com.fenrania.compaction.ui.fragment.LoginFragment;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 系统设置: login, location and sensor calibration pages, and the three device screens.
 */
public class SettingActivity extends PagesActivity {

    /**
     * Same order as links(), so openLink's index picks the screen here. E.g. row 6 is past the
     * five pages, so index 1 opens IotDeviceActivity.
     */
    private static final Class<?>[] DEVICES = {HallDeviceActivity.class, IotDeviceActivity.class, LocationDeviceActivity.class};

    @Override
    int titleId() {
        return R.string.setting_title;
    }

    @Override
    List<BaseSettingFragment> createPages() {
        // This order is the row order; index 0 is shown first.
        return Arrays.asList(new LoginFragment(), new LocationFragment(), new HallFragment(),
                new ElectricFragment(), new InclinationFragment());
    }

    @Override
    String[] links() {
        // One label per DEVICES entry; the two arrays must keep the same length and order.
        return new String[]{getString(R.string.hall_device_setting), getString(R.string.iot_device_setting),
                getString(R.string.location_device_setting)};
    }

    @Override
    void openLink(int index) {
        startActivity(new Intent(this, DEVICES[index]));
    }
}
