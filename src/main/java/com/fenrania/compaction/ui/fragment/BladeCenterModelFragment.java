/*
 * Center drum page that reads and writes the center set through ConfigUtil's singleton, passing
 * zeros as the first two arguments and the page's X, Y and H after them.
 */
package com.fenrania.compaction.ui.fragment;

import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 中轮参数: offsets of the center drum edge from the antenna.
 */
public class BladeCenterModelFragment extends BladeModelFragment {

    public BladeCenterModelFragment() {
        _strSummary = "中轮参数";
    }

    @Override
    BladeModelSet load() {
        return ConfigUtil.getInstance().getBladeCenterMoudleSet();
    }

    @Override
    void save(float x, float y, float h) {
        ConfigUtil.getInstance().setBladeCenterModelSet(0, 0, x, y, h);
    }
}
