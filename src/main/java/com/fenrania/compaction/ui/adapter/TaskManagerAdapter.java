/*
 * Lists local tasks as a name line and an id line. The row at defselect is highlighted, and the
 * task whose id matches currentId is tagged.
 */
package com.fenrania.compaction.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tj.cn.baseframework.po.TaskModel;

import java.util.List;

/**
 * Local tasks: name and id; the selected row is highlighted and the current task is marked.
 */
public class TaskManagerAdapter extends TextRowAdapter<TaskModel> {

    /**
     * -1 means no row is highlighted.
     */
    private int defselect = -1;
    private String currentId;

    public TaskManagerAdapter(Context context, List<TaskModel> list) {
        super(context, list);
    }

    public void setDefselect(int position) {
        defselect = position;
        notifyDataSetChanged();
    }

    public void setCurrentPilingZone(String siteIntervalId) {
        currentId = siteIntervalId;
        notifyDataSetChanged();
    }

    @Override
    String text(int position) {
        TaskModel model = list.get(position);
        String id = model.getSiteIntervalId();
        // A task with a null id is never tagged, even when currentId is null too.
        return model.getName() + "\n" + id + (id != null && id.equals(currentId) ? " (当前)" : "");
    }

    @Override
    void bind(TextView row, int position) {
        // Only the selected row is coloured. TextRowAdapter resets the colours first, so a
        // recycled row loses an earlier highlight.
        if (position == defselect) {
            row.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            row.setTextColor(Color.WHITE);
        }
    }
}
