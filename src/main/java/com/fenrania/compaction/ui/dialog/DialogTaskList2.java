/*
 * Flattens every project's storehouses into one list, one row each labelled project title /
 * storehouse title. A picked row is turned into a TaskModel for the callback.
 */
package com.fenrania.compaction.ui.dialog;

import android.app.Dialog;

import com.tj.cn.baseframework.bean.RespSubProjectListBean;
import com.tj.cn.baseframework.bean.RespSubProjectListBean.RespSubProjectBean;
import com.tj.cn.baseframework.bean.RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean;
import com.tj.cn.baseframework.po.TaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表: 每个仓面一行"分部/仓面", 点选后生成任务
 */
public class DialogTaskList2 extends ListDialog {

    public interface ITaskListCallBack {
        void selected(int position, TaskModel entity, Dialog dialog);
    }

    /**
     * Copied into each built task; it stays 0 until setType is called.
     */
    private int type;
    private ITaskListCallBack callBack;
    private List<RespStorehouseBean> dams = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    public void setCallBack(ITaskListCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(RespSubProjectListBean data) {
        dams.clear();
        List<String> names = new ArrayList<>();
        // Null data, null rows or a project without storehouses add nothing. dams and names grow
        // together, so row i is dams[i]. E.g. two projects with 2 and 3 storehouses give 5 rows,
        // with the second project's first at row 2.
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
        setRows(names);
    }

    @Override
    void selected(int position) {
        RespStorehouseBean dam = dams.get(position);
        // The model takes the storehouse id as its site interval id, the storehouse title as its
        // name and the gaochen value as its elevation.
        TaskModel model = new TaskModel();
        model.setSiteIntervalId(dam.getId());
        model.setName(dam.getTitle());
        model.setElevation(dam.getGaochen());
        model.setType(type);
        if (callBack != null) {
            callBack.selected(position, model, dialog);
        }
    }
}
