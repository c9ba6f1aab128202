/*
 * Asks for a password in a dialog built on BaseApp.activity. Both buttons close the dialog first.
 * Only 确定 calls back, with true when the typed text exactly equals the password given to
 * setConfirmPwd.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.tj.cn.commonutils.callback.AdministratorCallBack;

/**
 * 管理员密码框: 确定 reports whether the typed password equals the one the caller set; 取消 only
 * closes the box.
 */
public class DialogAdministrator implements View.OnClickListener {

    private Dialog dialog;
    private EditText etPwd;
    private String pwd;
    private AdministratorCallBack callBack;

    public DialogAdministrator() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_administrator);
        etPwd = dialog.findViewById(R.id.et_pwd_admin);
        dialog.findViewById(R.id.btn_cancel_admin).setOnClickListener(this);
        dialog.findViewById(R.id.btn_confirm_admin).setOnClickListener(this);
    }

    /**
     * @param flag the only caller passes false: the box shows the password field alone
     */
    public void setConfirmPwd(String pwd, boolean flag) {
        // flag is not stored; only the password is kept.
        this.pwd = pwd;
    }

    public void setCallBack(AdministratorCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == R.id.btn_confirm_admin && callBack != null) {
            // The check is case and space sensitive, with no trim. If setConfirmPwd was never
            // called, pwd is null and the result is always false.
            callBack.onResultCallback(etPwd.getText().toString().equals(pwd));
        }
    }
}
