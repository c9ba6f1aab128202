/*
 * Runs PagesActivity with a single page, the statistics page, and no link rows, so the list shows
 * one row and that page fills the right pane at start.
 */
package com.fenrania.compaction.ui.activity;

import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.fragment.StatisticsFragment;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.Collections;
import java.util.List;

/**
 * 项目管理: daily data statistics and resend.
 */
public class ProjectManagerActivity extends PagesActivity {

    @Override
    int titleId() {
        return R.string.project_manager_title;
    }

    @Override
    List<BaseSettingFragment> createPages() {
        return Collections.singletonList(new StatisticsFragment());
    }
}
