/*
 * Hall-sensor calibration screen: it shows live speed and rotation direction from the hall sensor
 * server and stores a block count and a direction setting. onCreateView fills the fields from
 * ConfigUtil and binds an observer whose readings reach the UI through a Handler; onDestroy
 * unbinds it. The spinner index both picks how direction codes are labelled and is saved as the
 * direction setting, after which the server's hallThreshold is called.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import org.angmarch.views.NiceSpinner;

/**
 * 霍尔校准
 */

public class HallFragment extends BaseSettingFragment {

    private static final String TAG = "HallFragment";
    private static final String FORWARD = "正转";
    private static final String OPPOSITE = "反转";
    private static final String STOP = "停止";

    private static final int HALL = 0;

    private NiceSpinner nsHallCw;
    private EditText etSpeed, etDirection, etBlock;
    private Button btnSave;

    public HallFragment() {
        _strSummary = BaseApp.activity.getResources().getString(R.string.hall_calibration);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall, container, false);
        initView(view);
        initData();
        bindHallComponent(true);
        return view;
    }

    private void initData() {
        int block = ConfigUtil.getInstance().getHallBlock();
        etBlock.setText(String.valueOf(block));

        int cw = ConfigUtil.getInstance().getHallCw();
        // The stored direction setting is used directly as the spinner index.
        nsHallCw.setSelectedIndex(cw);
    }

    /**
     * 绑定
     *
     * @param isBind 是否绑定
     */
    private void bindHallComponent(boolean isBind) {
        HallServer server = (HallServer) CanBus.Instance().getSsm().get("SSM_HALL");
        if (server != null) {
            if (isBind) {
                // The fixed TAG is the subscription key, shared by every instance; it is bound on
                // each onCreateView but unbound only in onDestroy.
                server.bindSubject(TAG, new HallObserver() {
                    @Override
                    public void hallValue(int speed, int direction) {
                        Message message = Message.obtain();
                        message.what = HALL;
                        message.arg1 = speed;
                        message.arg2 = direction;
                        handler.sendMessage(message);
                    }
                });
            } else {
                server.unBindSubject(TAG);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HALL:
                    int speed = msg.arg1;
                    int direction = msg.arg2;
                    etSpeed.setText(String.valueOf(speed));
                    // Spinner index 0 maps direction 1 to forward, and any other index swaps the
                    // labels; 0 always shows stop, and any code other than 0 or 1 gets the
                    // remaining label. Example: index 1 with direction 2 shows forward.
                    if (nsHallCw.getSelectedIndex() == 0) {
                        etDirection.setText(direction == 0 ? STOP : (direction == 1 ? FORWARD : OPPOSITE));
                    } else {
                        etDirection.setText(direction == 0 ? STOP : (direction == 1 ? OPPOSITE : FORWARD));
                    }
                    break;
            }
        }
    };

    private void initView(View view) {
        nsHallCw = view.findViewById(R.id.ns_cw_hall);
        etSpeed = view.findViewById(R.id.et_speed_hall);
        etDirection = view.findViewById(R.id.et_direction_hall);
        etBlock = view.findViewById(R.id.et_block_hall);
        btnSave = view.findViewById(R.id.btn_save_hallFragment);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked; Integer.parseInt below throws NumberFormatException
                // for text that is not an integer in int range.
                if (TextUtils.isEmpty(etBlock.getText().toString())){
                    ToastUtil.showMsg("请填写块数");
                }else {
                    int cw = nsHallCw.getSelectedIndex();
                    int block = Integer.parseInt(etBlock.getText().toString());
                    ConfigUtil.getInstance().setHallBlock(block);
                    ConfigUtil.getInstance().setHallCw(cw);
                    // hallThreshold is called only after both values are written to ConfigUtil;
                    // with no registered server the values are still stored and the success toast
                    // still shows.
                    HallServer server = (HallServer) CanBus.Instance().getSsm().get("SSM_HALL");
                    if (server != null){
                        server.hallThreshold();
                    }
                    ToastUtil.showMsg("校准完成");
                }


            }
        });
    }

    @Override
    public void onDestroy() {
        // Paired with the bind in onCreateView; between onDestroyView and this call the observer
        // stays bound.
        bindHallComponent(false);
        super.onDestroy();
    }
}
