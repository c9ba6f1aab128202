/*
 * Wraps a title-less Dialog built from the dialog_tip layout. Callers fill the title, message and
 * button visibility through the setters, register a DialogCallBack, then call show. Both buttons
 * route to onClick, which reports confirm or cancel to the callback, or only closes the dialog
 * when no callback is set.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.tj.cn.commonutils.callback.DialogCallBack;

/**
 * 提示框: 标题, 内容, 取消与确定
 */
public class DialogTip implements View.OnClickListener {

    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnCancel;
    private Button btnConfirm;
    private DialogCallBack callBack;

    public DialogTip() {
        // The dialog is bound to whatever BaseApp.activity holds at construction, so an instance
        // must be built while that activity is alive.
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip);
        tvTitle = dialog.findViewById(R.id.tv_title_tip);
        tvMessage = dialog.findViewById(R.id.tv_message_tip);
        btnCancel = dialog.findViewById(R.id.btn_cancel_tip);
        btnConfirm = dialog.findViewById(R.id.btn_confirm_tip);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a boolean.
     */
    public void setIsShowCancel(int visibility) {
        btnCancel.setVisibility(visibility);
    }

    public void setIsShowConfirm(int visibility) {
        btnConfirm.setVisibility(visibility);
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // With a callback set, neither button closes the dialog here, so the callback's owner must
        // call dismissDialog; the cancel button lands in the else branch.
        if (callBack == null) {
            dialog.dismiss();
        } else if (v.getId() == R.id.btn_confirm_tip) {
            callBack.click(null);
        } else {
            callBack.cancel();
        }
    }
}
