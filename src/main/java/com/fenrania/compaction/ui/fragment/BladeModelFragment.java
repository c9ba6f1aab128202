/*
 * Template for the drum pages: onCreateView fills three fields from the subclass's load, and the
 * save button parses them and hands them to the subclass's save. Subclasses supply only load, save
 * and their summary.
 */
package com.fenrania.compaction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * One drum edge's offsets X, Y, H from the antenna; the three drum pages differ only in which
 * stored set they show and save. New values apply at the next task start.
 */
abstract class BladeModelFragment extends BaseSettingFragment {

    private EditText etX, etY, etH;

    abstract BladeModelSet load();

    abstract void save(float x, float y, float h);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blade_model, container, false);
        etX = view.findViewById(R.id.et_x_blade);
        etY = view.findViewById(R.id.et_y_blade);
        etH = view.findViewById(R.id.et_h_blade);
        // load runs each time the view is created, so a rebuilt page shows the stored values, not
        // unsaved edits.
        BladeModelSet set = load();
        etX.setText(String.valueOf(set.getGnssModelX()));
        etY.setText(String.valueOf(set.getGnssModelY()));
        etH.setText(String.valueOf(set.getGnssModelH()));
        view.findViewById(R.id.btn_save_blade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All three fields are parsed before save is called, so one bad entry, such as
                    // an empty field or "1,5", stores nothing. Leading and trailing spaces are
                    // trimmed, so " 0.35 " saves 0.35.
                    save(Float.parseFloat(etX.getText().toString().trim()),
                            Float.parseFloat(etY.getText().toString().trim()),
                            Float.parseFloat(etH.getText().toString().trim()));
                } catch (NumberFormatException ex) {
                    ToastUtil.showMsg("请输入正确数值");
                    return;
                }
                ToastUtil.showMsg("保存成功");
            }
        });
        return view;
    }
}
