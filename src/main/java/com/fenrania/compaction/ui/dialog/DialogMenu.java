/*
 * Main-screen menu dialog: six buttons share one click handler, which closes the dialog and then
 * calls the matching callback method. It is built on BaseApp.activity, so it must be created while
 * a screen is alive.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;

/**
 * 主界面菜单
 */
public class DialogMenu implements View.OnClickListener {

    public interface DialogMenuCallBack {
        void btn_ProjectManagement();

        void btn_ImportFile();

        void btn_Calibration();

        void btn_setting();

        void btn_UpData();

        void btn_exit();
    }

    private Dialog dialog;
    private DialogMenuCallBack callBack;

    public DialogMenu() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_menu);
        // Every id listed here must exist in dialog_menu, because a null from findViewById would
        // make setOnClickListener throw. Each id also needs a case in onClick.
        int[] ids = {R.id.btn_project_menu, R.id.btn_import_menu, R.id.btn_calibration_menu,
                R.id.btn_setting_menu, R.id.btn_updata_menu, R.id.btn_exit_menu};
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(this);
        }
    }

    public void setDialogMenuCallBack(DialogMenuCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback lets the callback open a screen or another dialog without
        // this menu left on top. Without a callback, a tap only closes the menu.
        dialog.dismiss();
        if (callBack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_project_menu:
                callBack.btn_ProjectManagement();
                break;
            case R.id.btn_import_menu:
                callBack.btn_ImportFile();
                break;
            case R.id.btn_calibration_menu:
                callBack.btn_Calibration();
                break;
            case R.id.btn_setting_menu:
                callBack.btn_setting();
                break;
            case R.id.btn_updata_menu:
                callBack.btn_UpData();
                break;
            case R.id.btn_exit_menu:
                callBack.btn_exit();
                break;
            default:
                break;
        }
    }
}
