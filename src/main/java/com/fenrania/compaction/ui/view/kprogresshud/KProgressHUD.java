/*
 * Small modal wait dialog: create builds it, the chained setters fill the label and details, show
 * opens it and dismiss closes it. The layout is built in code as a centred vertical stack of
 * spinner, label and details.
 */
package com.fenrania.compaction.ui.view.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 模态等待框: 转圈, 标题, 详细说明
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private Dialog dialog;
    private TextView tvLabel;
    private TextView tvDetails;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither back nor an outside touch closes it; only dismiss does.
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 32, 48, 32);
        layout.addView(new ProgressBar(context));
        tvLabel = new TextView(context);
        tvDetails = new TextView(context);
        layout.addView(tvLabel);
        layout.addView(tvDetails);
        dialog.setContentView(layout);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The argument changes nothing; the spinner is always the same, and the call only keeps a
     * chain going.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        tvLabel.setText(label);
        return this;
    }

    public KProgressHUD setDetailsLabel(String details) {
        tvDetails.setText(details);
        return this;
    }

    /**
     * Same as setLabel but returns nothing, for changing the text while the dialog is shown.
     */
    public void updateLabel(String label) {
        tvLabel.setText(label);
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
