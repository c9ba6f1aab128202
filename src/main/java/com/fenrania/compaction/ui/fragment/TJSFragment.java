/*
 * Settings page for a single numeric target and one switch, both read from and written to
 * ConfigUtil's singleton. The target must parse as a float before anything is saved, so a bad
 * target also leaves the switch unsaved.
 */
package com.fenrania.compaction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * VCV设置: the VCV target and the CEV switch (acceleration instead of frequency for vibration).
 */
public class TJSFragment extends BaseSettingFragment {

    private EditText etTarget;
    private CheckBox cbCev;

    public TJSFragment() {
        _strSummary = "VCV设置";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tjs, container, false);
        etTarget = view.findViewById(R.id.et_target_tjs);
        cbCev = view.findViewById(R.id.cb_cev_tjs);
        // The stored values are loaded every time the view is built, replacing any text the user
        // had not saved.
        etTarget.setText(String.valueOf(ConfigUtil.getInstance().getTjsTarget()));
        cbCev.setChecked(ConfigUtil.getInstance().getIsCev());
        view.findViewById(R.id.btn_save_tjs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = etTarget.getText().toString().trim();
                try {
                    // An empty target fails here too, since Float.parseFloat rejects an empty
                    // string.
                    Float.parseFloat(target);
                } catch (NumberFormatException ex) {
                    ToastUtil.showMsg("请输入正确数值");
                    return;
                }
                // The trimmed text is stored, not the parsed float, so "2.50" stays "2.50" rather
                // than becoming 2.5.
                ConfigUtil.getInstance().setTjsTarget(target);
                ConfigUtil.getInstance().setIsCev(cbCev.isChecked());
                ToastUtil.showMsg("保存成功");
            }
        });
        return view;
    }
}
