/*
 * Runs PagesActivity with a single page, the road import page, and no links, so the list shows one
 * row and that page is shown at start.
 */
package com.fenrania.compaction.ui.activity;

import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.fragment.RoadImportFragment;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.Collections;
import java.util.List;

/**
 * 导入文件: the road file page.
 */
public class TaskManagerActivity extends PagesActivity {

    @Override
    int titleId() {
        return R.string.task_manager_title;
    }

    @Override
    List<BaseSettingFragment> createPages() {
        return Collections.singletonList(new RoadImportFragment());
    }
}
