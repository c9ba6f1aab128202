/*
 * Subclasses fill the list with setRows, open it with show and receive taps through selected. The
 * protected dialog lets them close it, since a tap does not dismiss it here.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrania.compaction.app.BaseApp;

import java.util.List;

/**
 * A title-less dialog holding one list, a line of text per row; a tap hands the row's position on.
 */
abstract class ListDialog {

    protected final Dialog dialog;
    private final ListView listView;

    ListDialog() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(BaseApp.activity);
        dialog.setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list last passed to setRows, e.g. 0 for its first name.
                selected(position);
            }
        });
    }

    abstract void selected(int position);

    void setRows(List<String> names) {
        // Each call swaps in a new adapter over the given list, replacing earlier rows.
        listView.setAdapter(new ArrayAdapter<>(BaseApp.activity, android.R.layout.simple_list_item_1, names));
    }

    public void show() {
        dialog.show();
    }
}
