/*
 * Base adapter for the text-only lists: subclasses give each row's text and may decorate the row
 * in bind. The list is held by reference, so callers change it in place and then call
 * notifyDataSetChanged.
 */
package com.fenrania.compaction.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of the caller's rows, filled in place by the caller, each shown as one line of text.
 */
abstract class TextRowAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> list;

    TextRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String text(int position);

    /** Lets a row be marked or made clickable; nothing by default. */
    void bind(TextView row, int position) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding and colours are reset before bind on every call because a recycled row may still
        // carry a subclass's highlight.
        row.setPadding(16, 16, 16, 16);
        row.setTextColor(Color.DKGRAY);
        row.setBackgroundColor(Color.TRANSPARENT);
        row.setText(text(position));
        bind(row, position);
        return row;
    }
}
