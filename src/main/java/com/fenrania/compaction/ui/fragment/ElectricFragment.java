/*
 * Current-calibration screen: it shows the live current reading and lets the user derive and store
 * an offset. onCreateView registers an observer with the electric sensor server, and its readings
 * reach the UI through a Handler; onDestroyView unregisters it under the same tag. The calculate
 * button fills the threshold field with an offset, and the save button stores that field in
 * ConfigUtil at most once every five seconds.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * 电流校准
 * 校准公式：  当前值 - 标准值  = 混聚值
 */

public class ElectricFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "ElectricFragment";
    private View view;
    private static final int ELECTRIC = 1;
    private EditText etCurrentValue, etTargetValue, etThredholdsValue;
    private Button btnCaculate, btnSave;
    /**
     * Time in milliseconds of the last successful save; 0 means no save yet, so the first save is
     * never throttled.
     */
    private long lastTime = 0;

    public ElectricFragment() {

        // The summary text is resolved in the constructor, so BaseApp.activity must already be set
        // when the fragment is created.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.electric_calibration);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_electric, container, false);
        // initView runs before bind so etCurrentValue is set before any reading can reach the
        // handler.
        initView();
        bind(true);

        initData();
        return view;
    }

    /**
     * 绑定数据
     *
     * @param isBind 是否绑定
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind) {
        // The fragment's hash code forms the subscription tag; it stays fixed for the object's
        // lifetime, so bind(true) and bind(false) on one instance use the same tag.
        String hashCode = String.valueOf(this.hashCode());

        bindElectric(hashCode, isBind);
    }

    @Override
    public void onDestroyView() {
        bind(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 注册和解除注册电流
     *
     * @param tag    注册Tag
     * @param isBind 绑定模式
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindElectric(String tag, boolean isBind) {
        // Looked up from the bus's sensor map by key; with no server registered, binding and
        // unbinding both do nothing.
        ElectricServer server = (ElectricServer) CanBus.Instance().getSsm().get("SSM_ELECTRIC");
        if (server != null) {
            if (isBind) {
                server.bindSubject(tag, new ElectricObserver() {

                    @Override
                    public void notifyElectric(float elec) {
                        // The reading is posted to the handler rather than written to the view
                        // here, so the text update runs on the handler's thread, not the
                        // callback's.
                        Message message = Message.obtain();
                        message.what = ELECTRIC;
                        message.obj = elec;
                        handler.sendMessage(message);
                    }
                });
            } else {
                server.unBindSubject(tag);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ELECTRIC:
                    float eleCurrent = ((float) msg.obj);
                    etCurrentValue.setText(DecimalConvert.numberFormat(eleCurrent, "0.00"));
                    break;
            }
        }
    };

    private void initView() {
        etCurrentValue = view.findViewById(R.id.et_currentValue_electric);
        etTargetValue = view.findViewById(R.id.et_targetValue_electric);
        etThredholdsValue = view.findViewById(R.id.et_thredholds_electric);

        btnCaculate = view.findViewById(R.id.btn_caculate_electric);
        btnSave = view.findViewById(R.id.btn_save_electric);

        btnSave.setOnClickListener(this);
        btnCaculate.setOnClickListener(this);
    }

    private void initData() {
        String value = ConfigUtil.getInstance().getElectricThreshold();
        if (etThredholdsValue != null)
            etThredholdsValue.setText(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_caculate_electric:
                try {
                    String targetValue = etTargetValue.getText().toString();
                    // Empty checks use equals(""), so whitespace-only text passes and then fails
                    // in Float.valueOf; break leaves the switch and skips the calculation.
                    if (targetValue.equals("")){
                        ToastUtil.showMsg("目标值不可为空");
                        break;
                    }
                    String workValue = etCurrentValue.getText().toString();
                    if (workValue.equals("")){
                        ToastUtil.showMsg("工作值不可为空");
                        break;
                    }
                    // The offset is the live reading minus the target, for example 2.5 - 2.0 =
                    // 0.5. Non-numeric text throws here, and the catch below logs it and asks for a
                    // number.
                    float newThredhold = Float.valueOf(workValue) - Float.valueOf(targetValue);
                    etThredholdsValue.setText(String.valueOf(newThredhold));
                } catch (Exception ex) {
                    LogToFile.e(TAG, "计算校准值错误:" + ex.getMessage());
                    ToastUtil.showMsg("请输入正确数值");
                }
                break;
            case R.id.btn_save_electric:

                // Five-second cooldown. Example: saved at 10,000 ms and clicked at 12,000 gives
                // (5000 - 12000 + 10000) / 1000 = 3, so the toast asks for 3 s; integer division
                // truncates, so 2,999 ms left reads as 2.
                if (Math.abs(System.currentTimeMillis() - lastTime)< 5000){
                    ToastUtil.showMsg("请"+(5000-System.currentTimeMillis() + lastTime)/1000+"s后再进行校准");
                    return;
                }

                try {
                    String value = etThredholdsValue.getText().toString();
                    if (value.equals("")){
                        ToastUtil.showMsg("校准值不能为空");
                        break;
                    }
                    // The text is stored as it is, without parsing, so any non-empty string is
                    // accepted.
                    ConfigUtil.getInstance().setElectricThreshold(value);
                    ToastUtil.showMsg("校准成功！");
                    etTargetValue.setText("");
                    // The cooldown starts only after a successful store; empty input or an
                    // exception leaves lastTime unchanged.
                    lastTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    LogToFile.e(TAG, "电流校准失败:" + ex.getMessage());
                }
                break;
        }
    }
}
