/*
 * Builds a two-pane menu screen. Subclasses supply the title, the pages and optional link rows;
 * this class lists the page summaries followed by the link labels. The first page is added at
 * start. Tapping another page hides the previous one and shows the new one, adding it on first
 * use, so each page keeps its state while the screen lives. Taps on a link row go to openLink with
 * the index counted from the first link.
 */
package com.fenrania.compaction.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.compaction.ui.fragment.settingfragment.FragmentItemAdapter;

import java.util.List;

/**
 * A menu screen laid out like CalibrationActivity: the page list on the left, the chosen page on
 * the right (pages stay added and are hidden or shown), then rows that open other screens.
 */
abstract class PagesActivity extends TitledActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Index i here is row i in the list; lastIndex always names the page now shown.
     */
    private List<BaseSettingFragment> pages;
    private FragmentItemAdapter adapter;
    private int lastIndex = 0;

    abstract int titleId();

    /** Built after super.onCreate: some pages read the current activity in their constructors. */
    abstract List<BaseSettingFragment> createPages();

    /**
     * Default: no link rows, so every row is a page.
     */
    String[] links() {
        return new String[0];
    }

    void openLink(int index) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew below; fragments restored from a saved state would stay beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_calibration);
        ActivityManager.getInstance().pushStack(this);

        // createPages must return at least one page, since pages.get(0) is added below. E.g.
        // SettingActivity gives 5 pages and 3 links, so rows has 8 entries, with the links at 5 to
        // 7.
        pages = createPages();
        String[] links = links();
        String[] rows = new String[pages.size() + links.length];
        for (int i = 0; i < pages.size(); i++) {
            rows[i] = pages.get(i).getSummary();
        }
        System.arraycopy(links, 0, rows, pages.size(), links.length);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_calibration_container_cfg, pages.get(0)).commit();
        adapter = new FragmentItemAdapter(this, rows);
        adapter.setDefselect(0);
        ListView listView = findViewById(R.id.lv_calibration_table_cfg);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        setTitle(true, getString(titleId()), false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Link rows leave lastIndex and the highlight untouched, and tapping the page already
        // shown does nothing.
        if (position >= pages.size()) {
            openLink(position - pages.size());
        } else if (position != lastIndex) {
            Fragment current = pages.get(position);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction().hide(pages.get(lastIndex));
            if (!current.isAdded()) {
                ft.add(R.id.frame_calibration_container_cfg, current);
            }
            ft.show(current).commit();
            adapter.setDefselect(position);
            adapter.notifyDataSetChanged();
            lastIndex = position;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
        }
    }
}
