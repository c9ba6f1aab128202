/*
 * Collects a task name and a base elevation, builds a new TaskModel and hands it to the callback
 * together with this dialog. The dialog never closes itself: the callback decides when to call
 * dismissDialog, on confirm and on cancel alike. It is built on BaseApp.activity, so it must be
 * created while a screen is alive.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.po.TaskModel;
import com.tj.cn.commonutils.utils.ToastUtil;

import java.util.UUID;

/**
 * 添加任务: 名称与基准高程
 */
public class AddTaskDialog {

    public interface DialogInputCallBack {
        void confirm(TaskModel model, AddTaskDialog parentDialog);

        void cancel(AddTaskDialog parentDialog);
    }

    private Dialog dialog;
    private DialogInputCallBack callBack;

    public AddTaskDialog() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_task);
        final EditText etName = dialog.findViewById(R.id.et_name_addtask);
        final EditText etElevation = dialog.findViewById(R.id.et_elevation_addtask);
        dialog.findViewById(R.id.btn_confirm_addtask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // An empty or blank name stops here with a toast, and the dialog stays open.
                if (name.isEmpty()) {
                    ToastUtil.showMsg("请输入任务名称");
                    return;
                }
                float elevation;
                try {
                    // Parsed after trim: "12.5" passes, while an empty field or letters are
                    // refused with a toast.
                    elevation = Float.parseFloat(etElevation.getText().toString().trim());
                } catch (NumberFormatException ex) {
                    ToastUtil.showMsg("请输入正确的基准高程");
                    return;
                }
                TaskModel model = new TaskModel();
                model.setName(name);
                model.setElevation(elevation);
                // The begin time comes from NTP, and a random UUID serves as the site interval id,
                // unique for practical purposes.
                model.setBeginTime(NTP.currentTimeMillis());
                model.setType(0);
                model.setSiteIntervalId(UUID.randomUUID().toString());
                if (callBack != null) {
                    callBack.confirm(model, AddTaskDialog.this);
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel_addtask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the cancel button does nothing, and the dialog stays open.
                if (callBack != null) {
                    callBack.cancel(AddTaskDialog.this);
                }
            }
        });
    }

    public void setCallBack(DialogInputCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
