/*
 * Hosts a calibration settings screen with a list of page summaries and a container that shows one
 * settings page at a time. initView creates seven page fragments, copies their summaries into the
 * list adapter in list order, and attaches only the first page. onItemClick then swaps pages by
 * hiding the one at lastIndex and showing the one at the clicked position, attaching it on first
 * use. List row i, summary i and fragment i always refer to the same page. The back row ends the
 * activity through the same ActivityManager it was pushed onto in onCreate.
 */
package com.fenrania.compaction.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.ui.fragment.BladeCenterModelFragment;
import com.fenrania.compaction.ui.fragment.BladeLeftModelFragment;
import com.fenrania.compaction.ui.fragment.BladeRightModelFragment;
import com.fenrania.compaction.ui.fragment.CommonFragment;
import com.fenrania.compaction.ui.fragment.DisplayFragment;
import com.fenrania.compaction.ui.fragment.SpeedFragment;
import com.fenrania.compaction.ui.fragment.TJSFragment;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.compaction.ui.fragment.settingfragment.FragmentItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalibrationActivity extends TitledActivity implements AdapterView.OnItemClickListener, View.OnClickListener {



    private final static String TAG = "CalibrationActivity";
    private ListView listView;

    private LinearLayout mIvBack;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] summaries;
    /**
     * Index into fragmentList of the page now visible; it starts at 0 because initView attaches
     * and shows fragment 0 first.
     */
    private int lastIndex = 0;

    private TJSFragment tjsFragment;
    private SpeedFragment speedFragment;
    private CommonFragment commonFragment;
    private BladeCenterModelFragment centerModelFragment;
    private BladeLeftModelFragment leftModelFragment;
    private BladeRightModelFragment rightModelFragment;
    private DisplayFragment displayFragment;


    private FragmentItemAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew below; fragments restored from a saved state would stay beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_calibration);
        // Registers this activity with the shared manager, so onClick can later end it through
        // that same instance.
        ActivityManager.getInstance().pushStack(this);

        initView();
        //设置当前界面的标题
        setTitle(true, getResources().getString(R.string.strcalibration_cfg), false, false);

    }

    private void initView() {
        listView = findViewById(R.id.lv_calibration_table_cfg);
        listView.setOnItemClickListener(this);

        // On a freshly created activity these fields are still null, so each check creates its
        // fragment here.
        if (tjsFragment == null) {
            tjsFragment = new TJSFragment();
        }
        if (speedFragment == null) {
            speedFragment = new SpeedFragment();
        }
        if (commonFragment == null) {
            commonFragment = new CommonFragment();
        }
        if (centerModelFragment == null) {
            centerModelFragment = new BladeCenterModelFragment();
        }
        if (leftModelFragment == null) {
            leftModelFragment = new BladeLeftModelFragment();
        }
        if (rightModelFragment == null) {
            rightModelFragment = new BladeRightModelFragment();
        }
        if (displayFragment == null) {
            displayFragment = new DisplayFragment();
        }


        // The order added here fixes each fragment's list position and its entry in summaries.
        // Reordering these lines changes which row opens which page.
        fragmentList.add(displayFragment);
        fragmentList.add(tjsFragment);
        fragmentList.add(commonFragment);
        fragmentList.add(speedFragment);
        fragmentList.add(centerModelFragment);
        fragmentList.add(leftModelFragment);
        fragmentList.add(rightModelFragment);

        // summaries is sized from the list so that index i of the adapter's rows matches index i
        // of fragmentList, letting onItemClick use the clicked position directly.
        int len = fragmentList.size();
        summaries = new String[len];
        //将Fragmentlist转换成object数组
        Object[] fragments = fragmentList.toArray();
        for (int i = 0; i < len; i++) {
            // The cast needs every listed fragment to extend BaseSettingFragment; any other type
            // would throw ClassCastException here.
            summaries[i] = ((BaseSettingFragment) fragments[i]).getSummary();
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        //先将第一个fragment设置到主页面
        BaseSettingFragment firstFragment = (BaseSettingFragment) fragments[0];
        // Only the first page is attached now; the other pages are attached the first time their
        // row is clicked.
        ft.add(R.id.frame_calibration_container_cfg, firstFragment).show(firstFragment);
        ft.commit();

        //初始化adapter
        adapter = new FragmentItemAdapter(this, summaries);
        listView.setAdapter(adapter);
        // Row 0 is passed to the adapter so the list agrees with lastIndex 0 and the page just
        // attached.
        adapter.setDefselect(0);
        mIvBack = findViewById(R.id.ll_back);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Clicking the row already shown does nothing, so no transaction is built for it. For
            // example, clicking row 3 from row 0 hides the display page, attaches and shows the
            // speed page, and sets lastIndex to 3. Clicking row 0 afterwards hides the speed page
            // and shows the display page again without attaching it a second time.
            if (position != lastIndex) {
                adapter.setDefselect(position);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment lastFragment = fragmentList.get(lastIndex);
                Fragment currentFragment = fragmentList.get(position);

                ft.hide(lastFragment);
                // Adding a fragment that is already attached makes the fragment manager throw, so
                // pages seen before are only shown again.
                if (!currentFragment.isAdded()) {
                    ft.add(R.id.frame_calibration_container_cfg, currentFragment);
                }
                ft.show(currentFragment);
                ft.commit();
                adapter.notifyDataSetChanged();

                // lastIndex is updated only after the commit call; if an earlier step throws, it
                // keeps pointing at the old page.
                lastIndex = position;
            }
        } catch (Exception e) {
            // Concatenation turns a null exception message into the text "null" before logging.
            Log.e(TAG, e.getMessage() + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; clicks from any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(CalibrationActivity.this);
                break;
        }
    }
}
