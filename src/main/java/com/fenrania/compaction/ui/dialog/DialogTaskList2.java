package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrania.compaction.app.BaseApp;
import com.tj.cn.baseframework.bean.RespSubProjectListBean;
import com.tj.cn.baseframework.bean.RespSubProjectListBean.RespSubProjectBean;
import com.tj.cn.baseframework.bean.RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean;
import com.tj.cn.baseframework.po.TaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表: 每个仓面一行"分部/仓面", 点选后生成任务
 */
public class DialogTaskList2 {

    public interface ITaskListCallBack {
        void selected(int position, TaskModel entity, Dialog dialog);
    }

    private Dialog dialog;
    private ListView listView;
    private int type;
    private ITaskListCallBack callBack;
    private List<RespStorehouseBean> dams = new ArrayList<>();

    public DialogTaskList2() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(BaseApp.activity);
        dialog.setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RespStorehouseBean dam = dams.get(position);
                TaskModel model = new TaskModel();
                model.setSiteIntervalId(dam.getId());
                model.setName(dam.getTitle());
                model.setElevation(dam.getGaochen());
                model.setType(type);
                if (callBack != null) {
                    callBack.selected(position, model, dialog);
                }
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallBack(ITaskListCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(RespSubProjectListBean data) {
        dams.clear();
        List<String> names = new ArrayList<>();
        if (data != null && data.getRows() != null) {
            for (RespSubProjectBean project : data.getRows()) {
                if (project.getDams() != null) {
                    for (RespStorehouseBean dam : project.getDams()) {
                        dams.add(dam);
                        names.add(project.getTitle() + " / " + dam.getTitle());
                    }
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(BaseApp.activity, android.R.layout.simple_list_item_1, names));
    }

    public void show() {
        dialog.show();
    }
}
