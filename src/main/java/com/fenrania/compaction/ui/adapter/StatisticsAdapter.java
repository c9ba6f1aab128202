/*
 * Renders one statistics record per row and hands the tapped record to the listener, which the
 * screen uses to ask for a resend.
 */
package com.fenrania.compaction.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tj.cn.baseframework.po.StatisticsModel;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.List;

/**
 * One row a day: first and last record time, history and uploaded counts; a tap asks to resend.
 */
public class StatisticsAdapter extends TextRowAdapter<StatisticsModel> {

    public interface OnItemClickListener {
        void onItemClick(StatisticsModel model);
    }

    private OnItemClickListener listener;

    public StatisticsAdapter(Context context, List<StatisticsModel> list) {
        super(context, list);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String text(int position) {
        StatisticsModel m = list.get(position);
        // Start and end times both go through TimeConvert. The trailing [上传] is plain text; the
        // whole row takes the tap.
        return TimeConvert.getDateToString(m.getStartTime()) + " ~ " + TimeConvert.getDateToString(m.getEndTime())
                + "  历史数据:" + m.getHistoryCount() + "  已上传:" + m.getUploadCount() + "  [上传]";
    }

    @Override
    void bind(TextView row, final int position) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The record is read from the list at tap time, so the listener gets whatever
                    // sits at that position now, not what was there when the row was drawn.
                    listener.onItemClick(list.get(position));
                }
            }
        });
    }
}
