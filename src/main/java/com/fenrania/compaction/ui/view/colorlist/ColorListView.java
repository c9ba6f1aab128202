/*
 * Vertical legend that setData rebuilds wholesale: each SectionColor becomes a row holding a 40 by
 * 24 pixel colour block and white range text.
 */
package com.fenrania.compaction.ui.view.colorlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrania.compaction.ui.view.colorselector.SectionColor;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 遍数图例: 每段一行, 色块和"起-止"(起止相同时只写一个)
 */
public class ColorListView extends LinearLayout {

    public ColorListView(Context context) {
        this(context, null);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<SectionColor> colors) {
        // Old rows are removed first, so each call replaces the legend, and an empty list leaves
        // it blank.
        removeAllViews();
        // Shows up to two decimals with trailing zeros dropped: 3.0 prints "3", 2.5 prints "2.5"
        // and 1.257 prints "1.26".
        DecimalFormat format = new DecimalFormat("0.##");
        for (SectionColor section : colors) {
            LinearLayout row = new LinearLayout(getContext());
            View swatch = new View(getContext());
            swatch.setBackgroundColor(section.color);
            row.addView(swatch, new LayoutParams(40, 24));
            TextView text = new TextView(getContext());
            text.setTextColor(Color.WHITE);
            // End is compared with Start as exact floats, so Start 1 and End 2.5 give " 1-2.5".
            text.setText(" " + format.format(section.Start)
                    + (section.End == section.Start ? "" : "-" + format.format(section.End)));
            row.addView(text);
            addView(row);
        }
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }
}
