package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrania.compaction.app.BaseApp;
import com.tj.cn.baseframework.bus.sys.SysCar;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线车辆列表
 */
public class DialogSysCars {

    public interface ITaskListCallBack {
        void selected(int position, SysCar entity, Dialog dialog);
    }

    private Dialog dialog;
    private ListView listView;
    private ITaskListCallBack callBack;
    private List<SysCar> cars = new ArrayList<>();

    public DialogSysCars() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(BaseApp.activity);
        dialog.setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    callBack.selected(position, cars.get(position), dialog);
                }
            }
        });
    }

    public void setCallBack(ITaskListCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<SysCar> data) {
        cars = new ArrayList<>(data);
        List<String> names = new ArrayList<>();
        for (SysCar car : cars) {
            names.add("车辆 " + car.getDeviceId());
        }
        listView.setAdapter(new ArrayAdapter<>(BaseApp.activity, android.R.layout.simple_list_item_1, names));
    }

    public void show() {
        dialog.show();
    }
}
