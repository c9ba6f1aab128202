/*
 * Edits the machine location settings: an ID, a name and a type chosen from a spinner.
 * onCreateView looks up the views and fills them from ConfigUtil. The save button writes all three
 * values back to ConfigUtil only when both text fields are filled.
 */
package com.fenrania.compaction.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import org.angmarch.views.NiceSpinner;

/**
 * @Description 位置信息界面
 */

public class LocationFragment extends BaseSettingFragment implements View.OnClickListener{

    private static final String TAG = "LocationFragment";

    private Activity mActivity;

    private EditText mEtMachineId;
    private EditText mEtMachineName;
    private Button mBtnSave;
    private View view;
    private NiceSpinner nsType;


    public LocationFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must exist before initData writes the stored values into them.
        view = inflater.inflate(R.layout.fragment_location, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public String getSummary() {
        // The summary label is resolved on every call rather than at construction, reading
        // resources through BaseApp.activity.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.locationinfo);
        return _strSummary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after initView has found the fields. The stored type is used directly as a spinner
     * position, so it has to fall within the spinner's entries.
     */
    private void initData(){

        String machineid = ConfigUtil.getInstance().getLocationMachineId();
        String machinename = ConfigUtil.getInstance().getLocationMachineName();
        int nsPositon = ConfigUtil.getInstance().getLocationType();

        mEtMachineId.setText(machineid);
        mEtMachineName.setText(machinename);
        nsType.setSelectedIndex(nsPositon);
    }

    private void initView(View view) {
        mEtMachineId = view.findViewById(R.id.et_machineid_fragment_location);
        mEtMachineName = view.findViewById(R.id.et_machinename_fragment_location);

        mBtnSave = view.findViewById(R.id.btn_loginSave_fragment_location);
        mBtnSave.setOnClickListener(this);
        nsType=view.findViewById(R.id.ns_type_fragment_location);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_loginSave_fragment_location:
                String machineid = mEtMachineId.getText().toString();
                String machinename = mEtMachineName.getText().toString();
                int nstype = nsType.getSelectedIndex();

                // Both text fields must be non-empty. If either is blank, nothing is written,
                // including the type, and a toast asks the user to complete the form. Input is
                // saved as typed without trimming, so a value made only of spaces passes this
                // check.
                if(!TextUtils.isEmpty(machineid) && !TextUtils.isEmpty(machinename)){

                    ConfigUtil.getInstance().setLocationMachineId(machineid);
                    ConfigUtil.getInstance().setLocationMachineName(machinename);
                    ConfigUtil.getInstance().setLocationType(nstype);
                    ToastUtil.showMsg("保存成功");

                }else{
                    ToastUtil.showMsg("请填写完成");
                }
                break;
        }

    }
}
