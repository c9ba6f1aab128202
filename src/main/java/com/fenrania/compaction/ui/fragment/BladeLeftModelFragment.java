/*
 * Left drum page that reads and writes the left set through ConfigUtil's singleton, passing zeros
 * as the first two arguments and the page's X, Y and H after them.
 */
package com.fenrania.compaction.ui.fragment;

import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 左轮参数: offsets of the left drum edge from the antenna.
 */
public class BladeLeftModelFragment extends BladeModelFragment {

    public BladeLeftModelFragment() {
        _strSummary = "左轮参数";
    }

    @Override
    BladeModelSet load() {
        return ConfigUtil.getInstance().getBladeLeftMoudleSet();
    }

    @Override
    void save(float x, float y, float h) {
        ConfigUtil.getInstance().setBladeLeftModelSet(0, 0, x, y, h);
    }
}
