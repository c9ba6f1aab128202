/*
 * Assigns a color to a pass count by looking it up in a list built once per instance. The
 * constructor fills the list from the base database's legend rows of the pass-count layer type, or
 * from twelve built-in opaque colors when no rows come back. getColor then drops counts below the
 * filter, halves counts when the config flag read at construction is set, and indexes the list
 * with the count. A count past the end of the list takes the last color, and a result of 0 means
 * no color.
 */
package com.tj.cn.baseframework.bus.tile.base.base;

import android.graphics.Color;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.tile.dev.LayerTypeEnum;
import com.tj.cn.baseframework.dao.LegendDao;
import com.tj.cn.baseframework.dao.impl.LegendDaoImpl;
import com.tj.cn.baseframework.po.LegendModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.ArrayList;
import java.util.List;

public class PassCountFieldHelper implements IFieldHelper {
    /**
     * Minimum pass count that gets a color; the constructor always overwrites this default.
     */
    private int filter = -1;
    /**
     * One entry per pass count, in order. If the DB_BASE component is null, the list stays empty.
     */
    private List<Integer> colors = new ArrayList<>();
    private static final String TAG = "PassCountFieldHelper";
    /**
     * Read once from ConfigUtil at construction. When true, getColor halves the count before the
     * lookup.
     */
    private boolean compactionType;

    public PassCountFieldHelper(int filter) {
        this.filter = filter;
        this.compactionType = ConfigUtil.getInstance().getIsOpenTypeCommon();
        BaseDbComponent dbComponent = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        if (dbComponent != null) {
            LegendDao legendDao = new LegendDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("Legend")
                    .selection("LegendType = ?", new String[]{String.valueOf(LayerTypeEnum.PASSCOUNT.getIndex())})
                    .build();
            List<LegendModel> legends = legendDao.queryAll(sqlParam);
            if (legends.size() > 0) {
                for (LegendModel item : legends) {
                    int color = item.getLegendColor();
                    int start = Integer.parseInt(item.getLegendStart());
                    int end = Integer.parseInt(item.getLegendEnd());
                    // Each legend row adds end - start + 1 copies of its color, appended in query
                    // order. A row with start 1 and end 3 fills three slots, so counts 1 to 3
                    // share its color. A row whose end is below its start adds nothing.
                    for (int i = start; i <= end; i++) {
                        colors.add(color);
                    }
                }
            } else {
                colors.add(Color.argb(255, 255, 148, 208));
                colors.add(Color.argb(255, 245, 102, 102));
                colors.add(Color.argb(255, 255, 0, 0));
                colors.add(Color.argb(255, 185, 40, 71));
                colors.add(Color.argb(255, 255, 0, 243));
                colors.add(Color.argb(255, 72, 238, 217));
                colors.add(Color.argb(255, 71, 195, 238));
                colors.add(Color.argb(255, 72, 130, 238));
                colors.add(Color.argb(255, 0, 0, 255));
                colors.add(Color.argb(255, 38, 31, 130));
                colors.add(Color.argb(255, 236, 248, 150));
                colors.add(Color.argb(255, 133, 244, 133));
            }
        }
    }


    @Override
    public int getColor(Object field) {
        int color = 0;
        // The field is parsed from its string form outside the try block. A non-numeric value
        // therefore throws NumberFormatException to the caller instead of being logged.
        int passCount = Integer.parseInt(String.valueOf(field));
        if (passCount >= this.filter) {
            try {
                if (this.compactionType) {
                    if (passCount != 0) {
                        // Integer halving, with 0 left as 0 and 1 raised back to 1. For example 5
                        // becomes 2 and reads colors.get(1), and 1 becomes 0 and then 1, reading
                        // colors.get(0).
                        passCount = passCount / 2;
                        if (passCount == 0) {
                            passCount = 1;
                        }
                    }
                }

                // With an empty list, any count of 0 or more reaches get(-1). The exception is
                // caught and logged, and 0 is returned.
                if (passCount >= colors.size()) {
                    color = colors.get(colors.size() - 1);
                } else if (passCount - 1 >= 0) {
                    color = colors.get(passCount - 1);
                }
            } catch (Exception ex) {
                Log.e(TAG, "getColor:" + ex.getMessage());
            }
        }
        return color;
    }
}
