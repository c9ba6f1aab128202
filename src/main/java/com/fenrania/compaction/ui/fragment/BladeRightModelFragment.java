/*
 * Right drum page that reads and writes the right set through ConfigUtil's singleton, passing
 * zeros as the first two arguments and the page's X, Y and H after them.
 */
package com.fenrania.compaction.ui.fragment;

import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 右轮参数: offsets of the right drum edge from the antenna.
 */
public class BladeRightModelFragment extends BladeModelFragment {

    public BladeRightModelFragment() {
        _strSummary = "右轮参数";
    }

    @Override
    BladeModelSet load() {
        return ConfigUtil.getInstance().getBladeRightMoudleSet();
    }

    @Override
    void save(float x, float y, float h) {
        ConfigUtil.getInstance().setBladeRightModelSet(0, 0, x, y, h);
    }
}
