/*
 * Shows the current common configuration from ConfigUtil's singleton in three checkboxes and four
 * number fields, and writes all seven back when save is pressed. Saving is all or nothing: the
 * four range fields are checked first, and the checkboxes and ranges are stored only when every
 * field parses as a float.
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
 * 通用设置: the task list per vehicle, the pass-count type (counts halved on the map), and the vibration
 * judgement (switch and the weak and heavy ranges) that a task start hands to its compaction component.
 */
public class CommonFragment extends BaseSettingFragment {

    private CheckBox cbTask4Car, cbFre, cbType;
    private EditText etWeakMin, etWeakMax, etHeavyMin, etHeavyMax;

    public CommonFragment() {
        _strSummary = "通用设置";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        cbTask4Car = view.findViewById(R.id.cb_task4car_common);
        cbFre = view.findViewById(R.id.cb_fre_common);
        cbType = view.findViewById(R.id.cb_type_common);
        etWeakMin = view.findViewById(R.id.et_weakmin_common);
        etWeakMax = view.findViewById(R.id.et_weakmax_common);
        etHeavyMin = view.findViewById(R.id.et_heavymin_common);
        etHeavyMax = view.findViewById(R.id.et_heavymax_common);

        ConfigUtil config = ConfigUtil.getInstance();
        cbTask4Car.setChecked(config.getIsOpenTask4CarCommon());
        cbFre.setChecked(config.getIsOpenFreCommon());
        cbType.setChecked(config.getIsOpenTypeCommon());
        etWeakMin.setText(String.valueOf(config.getWeakMinCommon()));
        etWeakMax.setText(String.valueOf(config.getWeakMaxCommon()));
        etHeavyMin.setText(String.valueOf(config.getHeavyMinCommon()));
        etHeavyMax.setText(String.valueOf(config.getHeavyMaxCommon()));

        view.findViewById(R.id.btn_save_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[4];
                // Field order fixes the array slots: 0 weak min, 1 weak max, 2 heavy min and 3
                // heavy max, matching the setters below.
                EditText[] fields = {etWeakMin, etWeakMax, etHeavyMin, etHeavyMax};
                try {
                    for (int i = 0; i < fields.length; i++) {
                        values[i] = fields[i].getText().toString().trim();
                        // The parsed number is thrown away, because parsing only proves the text
                        // is numeric and the trimmed text itself is what gets stored. The loop
                        // stops at the first bad field, e.g. an empty heavy max.
                        Float.parseFloat(values[i]);
                    }
                } catch (NumberFormatException ex) {
                    ToastUtil.showMsg("请输入正确数值");
                    return;
                }
                // Reached only after all four fields parse; the checkbox states are read at this
                // moment, not when the page opened.
                ConfigUtil config = ConfigUtil.getInstance();
                config.setIsOpenTask4CarCommon(cbTask4Car.isChecked());
                config.setIsOpenFreCommon(cbFre.isChecked());
                config.setIsOpenTypeCommon(cbType.isChecked());
                // Values go in as strings, so " 12 " is stored as "12", and "1e1" is stored as
                // written, not as 10.
                config.setWeakMinCommon(values[0]);
                config.setWeakMaxCommon(values[1]);
                config.setHeavyMinCommon(values[2]);
                config.setHeavyMaxCommon(values[3]);
                ToastUtil.showMsg("保存成功");
            }
        });
        return view;
    }
}
