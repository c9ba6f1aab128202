/*
 * Formats each track record as one text line; these rows take no clicks.
 */
package com.fenrania.compaction.ui.adapter;

import android.content.Context;

import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.List;

/**
 * Records of a task: order, time, position, speed, vibration and overlap.
 */
public class SysTrackAdapter extends TextRowAdapter<SysTrackModel> {

    private static final String[] DYNAMIC = {"静压", "弱振", "强振"};

    public SysTrackAdapter(Context context, List<SysTrackModel> list) {
        super(context, list);
    }

    @Override
    String text(int position) {
        SysTrackModel m = list.get(position);
        // IsDynamic 0, 1 or 2 picks a label from DYNAMIC, and any other value, negative included,
        // is shown as its number. E.g. 1 gives 弱振 and 4 gives "4".
        String dynamic = m.IsDynamic >= 0 && m.IsDynamic < DYNAMIC.length ? DYNAMIC[m.IsDynamic] : String.valueOf(m.IsDynamic);
        // Coordinates use three decimals; speed and the 搭接 value use two.
        return m.OrderNum + "  " + TimeConvert.getDateToString(m.Time)
                + "  X:" + DecimalConvert.numberFormat(m.CoordX, "0.000")
                + "  Y:" + DecimalConvert.numberFormat(m.CoordY, "0.000")
                + "  H:" + DecimalConvert.numberFormat(m.CoordH, "0.000")
                + "  速度:" + DecimalConvert.numberFormat(m.Speed, "0.00")
                + "  " + dynamic
                + "  搭接:" + DecimalConvert.numberFormat(m.DepthLeft, "0.00");
    }
}
