package com.fenrania.compaction.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类, 标题栏由各自布局提供
 */
public class MyBaseActivity extends FragmentActivity {
}
