/*
 * Shows each road point as one text line and passes taps and long taps, with their row position,
 * to the callback the caller set.
 */
package com.fenrania.compaction.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tj.cn.baseframework.po.RoadModel;

import java.util.List;

/**
 * Road points: mileage and the left, centre and right coordinates.
 */
public class RoadImportAdapter extends TextRowAdapter<RoadModel> {

    public interface ItemClickCallback {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private ItemClickCallback callback;

    public RoadImportAdapter(Context context, List<RoadModel> list) {
        super(context, list);
    }

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    String text(int position) {
        RoadModel m = list.get(position);
        // Format: the mile, then the L, C and R pairs in x, y order, each field as its getter
        // returns it.
        return m.getMile() + "  L(" + m.getLx() + ", " + m.getLy() + ")  C(" + m.getCx() + ", " + m.getCy()
                + ")  R(" + m.getRx() + ", " + m.getRy() + ")";
    }

    @Override
    void bind(TextView row, final int position) {
        // Listeners are set on every getView because rows are recycled, and each captures the
        // position it was drawn for. Taps before setCallback are ignored.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v, position);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onLongClick(v, position);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // fire as well.
                return true;
            }
        });
    }
}
