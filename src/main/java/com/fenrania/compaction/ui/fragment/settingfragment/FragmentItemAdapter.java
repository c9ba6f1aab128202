/*
 * List adapter over a fixed array of summaries. defselect marks the one row drawn in blue with
 * white text, and every other row is transparent with dark gray text.
 */
package com.fenrania.compaction.ui.fragment.settingfragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a settings host's page list, one summary each; the selected row is highlighted.
 */
public class FragmentItemAdapter extends BaseAdapter {

    private final Context context;
    private final String[] items;
    private int defselect = 0;

    public FragmentItemAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only stores the index; rows change colour when the list next redraws them, e.g. after
     * notifyDataSetChanged.
     */
    public void setDefselect(int position) {
        defselect = position;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, which is why every property, including the unselected
        // colours, is set again below. Padding is in pixels and text size in sp.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(24, 24, 24, 24);
        tv.setTextSize(18);
        tv.setText(items[position]);
        boolean selected = position == defselect;
        tv.setBackgroundColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        return tv;
    }
}
