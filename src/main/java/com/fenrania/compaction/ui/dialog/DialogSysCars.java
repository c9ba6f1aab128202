/*
 * Lists online cars as rows of "车辆 <deviceId>" and passes the chosen car, its position and the
 * dialog to the callback.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;

import com.tj.cn.baseframework.bus.sys.SysCar;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线车辆列表
 */
public class DialogSysCars extends ListDialog {

    public interface ITaskListCallBack {
        void selected(int position, SysCar entity, Dialog dialog);
    }

    private ITaskListCallBack callBack;
    private List<SysCar> cars = new ArrayList<>();

    public void setCallBack(ITaskListCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<SysCar> data) {
        // Copied so positions stay matched to the rows even if the caller later changes its own
        // list.
        cars = new ArrayList<>(data);
        List<String> names = new ArrayList<>();
        for (SysCar car : cars) {
            names.add("车辆 " + car.getDeviceId());
        }
        setRows(names);
    }

    @Override
    void selected(int position) {
        if (callBack != null) {
            // The dialog is passed along so that the callback decides whether to close it.
            callBack.selected(position, cars.get(position), dialog);
        }
    }
}
