/*
 * Stand-in for the NiceSpinner drop-down widget (org.angmarch.views), which no registry serves.
 * A TextView that shows the selected item and opens a plain list on a click. Items come from
 * setAdapter or from android:entries. setSelectedIndex does not call the listener; only a pick
 * from the list does.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Shows the chosen item as its text and opens a list of the adapter's items on a click. A pick
 * from that list sets the index and then calls the listener.
 */
public class NiceSpinner extends TextView {

    private ListAdapter adapter;
    private AdapterView.OnItemSelectedListener listener;
    private int selectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, entries));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        setText(adapter.getCount() > 0 ? String.valueOf(adapter.getItem(0)) : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int position) {
        if (adapter == null || (position == 0 && adapter.getCount() == 0)) {
            return;
        }
        if (position < 0 || position >= adapter.getCount()) {
            throw new IllegalArgumentException("Position must be lower than adapter count!");
        }
        selectedIndex = position;
        setText(String.valueOf(adapter.getItem(position)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void showList() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Opens the items in a plain dialog, where the library instead drops a popup list below
        // the view.
        new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSelectedIndex(which);
                if (listener != null) {
                    listener.onItemSelected(null, NiceSpinner.this, which, adapter.getItemId(which));
                }
            }
        }).show();
    }
}
