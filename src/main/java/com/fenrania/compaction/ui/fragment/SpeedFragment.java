/*
 * Edits the speed settings kept in ConfigUtil: threshold, maximum, target value, alarm on/off and
 * alarm sound. The values are loaded into the fields at creation; saving needs an administrator
 * password check and stores every value, then tells the mould component through speedThreshold().
 * A helper computes the threshold as target minus current speed, where the current speed comes
 * live from the board server's track observer. That observer is bound in onCreateView and unbound
 * in onDestroyView under the key TAG. Track updates and toasts both pass through mHandler, so
 * views and toasts are handled in handleMessage.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.commonutils.callback.AdministratorCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.DateUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.dialog.DialogAdministrator;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class SpeedFragment extends BaseSettingFragment {

    private static final String TAG = "SpeedFragment";


    private Activity mActivity;

    private View view;

    // 目标值文本框
    private EditText etTarget;
    // 报警声音下拉
    private NiceSpinner spSound;

    // 开启按钮
    private RelativeLayout rlSwitch;
    // 内容
    private LinearLayout llContent;
    // 开开关时的图片
    private ImageView ivOpen;
    // 关开关时的图片
    private ImageView ivClose;

    public SpeedFragment() {
        // The summary text is set in the constructor and kept in the base class's _strSummary
        // field.
        _strSummary = "速度阈值";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first context ever attached is kept; later attaches do not replace mActivity.
        if (mActivity == null)
            mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_speed, container, false);

        // initView must run first because it creates sounds and every view field that initData
        // fills.
        initView(view);

        initData();

        // Live speed updates start only after the views exist, because the handler writes to
        // etCurrentSpeed.
        bind(true);
        return view;
    }

    private void initData() {
        // 校准值
        float fSpeed = ConfigUtil.getInstance().getSpeedThreashold();
        // The stored floats are shown with two decimals, e.g. 2.5 shows as "2.50".
        etThresholdSpeed.setText(DecimalConvert.numberFormat(fSpeed, "0.00"));
        // 最大值
        float fMax = ConfigUtil.getInstance().getSpeedMax();
        etMaxSpeed.setText(DecimalConvert.numberFormat(fMax, "0.00"));

        // 目标值
        float fTarget = ConfigUtil.getInstance().getSpeed();
        etTarget.setText(DecimalConvert.numberFormat(fTarget, "0.00"));

        // 扬声器开关状态
        boolean isOnWarn = ConfigUtil.getInstance().getSpeedWarn();
        llContent.setVisibility(isOnWarn ? View.VISIBLE : View.GONE);

        if (!isOnWarn) {
            ivOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);

        } else {
            ivOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
        }


        try {
            // 警报声音
            int position = ConfigUtil.getInstance().getSpeedPosition();
            // A stored sound index that is past the end of the list (for example when fewer
            // notification sounds are present) falls back to 0, the built-in sound.
            if (position >= sounds.size())
                position = 0;

            spSound.setSelectedIndex(position);
        } catch (Exception ex) {
            Log.d(TAG, "" + ex.getMessage());
        }
    }

    /**
     * 喇叭片段
     *
     * @param view 视图
     */
    private void initView(View view) {

        etTarget = view.findViewById(R.id.et_target_speed_Fragment);

        spSound = view.findViewById(R.id.sp_sound_speed_fragment);

        // The manager lists only notification sounds; its cursor rows follow sounds from index 1
        // on, after the built-in entry.
        manager = new RingtoneManager(mActivity);
        manager.setStopPreviousRingtone(true);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        sounds = new ArrayList<>();
        // Index 0 is the built-in sound, so every system sound at list index i is cursor row i -
        // 1.
        sounds.add("人工提示音");
        Cursor cursor = manager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                sounds.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            } while (cursor.moveToNext());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity,
                android.R.layout.simple_list_item_1, sounds);

        spSound.setAdapter(adapter);
        spSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // A preview plays only while the alarm block is visible, i.e. while the switch is
                // on.
                if (llContent.getVisibility() == View.VISIBLE) {
                    if (position == 0) {
                        // The built-in sound is played from the app's raw resource obstacle_haptic
                        // through an android.resource Uri.
                        Uri soundUrl = Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + R.raw.obstacle_haptic);

                        Ringtone mRingtone = RingtoneManager.getRingtone(mActivity, soundUrl);

                        // setLooping exists only from API level 28 (P), hence the version check
                        // before calling it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            mRingtone.setLooping(false);

                        mRingtone.play();
                    } else {
                        // The list index is shifted down by one to skip the built-in entry; e.g.
                        // list index 3 plays cursor row 2.
                        Ringtone mRingtone = manager.getRingtone(position - 1);

                        mRingtone.play();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        rlSwitch = view.findViewById(R.id.rl_switch_speed_fragment);
        llContent = view.findViewById(R.id.ll_content_speed_fragment);

        ivOpen = view.findViewById(R.id.iv_switch_open_speed_fragment);
        ivClose = view.findViewById(R.id.iv_switch_close_speed_fragment);

        rlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch only flips visibility; nothing is stored until Save, which reads the
                // visibility as the alarm state.
                if (llContent.getVisibility() == View.VISIBLE) {
                    ivOpen.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.GONE);
                } else {
                    ivOpen.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSave = view.findViewById(R.id.btn_save_speedFragment);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAdministrator dialogAdministrator = new DialogAdministrator();
                // The expected password is computed at the moment the dialog is built from the
                // current NTP time.
                dialogAdministrator.setConfirmPwd(getAdminPassword(), false);
                dialogAdministrator.setCallBack(new AdministratorCallBack() {
                    @Override
                    public void onItemClick(int which) {

                    }

                    @Override
                    public void onResultCallback(boolean result) {
                        if (result) {

                            // All three fields must be non-empty and parse as floats before
                            // anything is stored; the first failure shows a toast and stops, so a
                            // half-valid form stores nothing.
                            String strThreashold = etThresholdSpeed.getText().toString();
                            if (CharUtils.isEmpty(strThreashold)) {
                                toast("校准值不可为空");
                                return;
                            }

                            String strMax = etMaxSpeed.getText().toString();
                            if (CharUtils.isEmpty(strMax)) {
                                toast("最大值不可为空");
                                return;
                            }

                            String strTarget = etTarget.getText().toString();
                            if (TextUtils.isEmpty(strTarget)) {
                                toast("阈值不可以为空");
                                return;
                            }

                            try {
                                Float.parseFloat(strThreashold);
                                Float.parseFloat(strMax);
                                Float.parseFloat(strTarget);
                            } catch (NumberFormatException ex) {
                                toast("请输入正确数值");
                                return;
                            }

                            // The values are stored as the entered strings, not the parsed floats.
                            ConfigUtil.getInstance().setSpeedThreashold(strThreashold);
                            ConfigUtil.getInstance().setSpeedMax(strMax);


                            MouldNode mouldNode = CanBus.Instance().getMould();
                            if (mouldNode != null) {
                                MouldComponent component = mouldNode.getMould();
                                // speedThreshold() is called only after the new threshold and
                                // maximum are written, and only when both the mould node and its
                                // component exist.
                                if (component != null)
                                    component.speedThreshold();
                            }


                            // 选择的喇叭位置
                            int position = spSound.getSelectedIndex();

                            // 配置值
                            ConfigUtil.getInstance().setSpeed(strTarget);
                            // 是否开启喇叭
                            boolean isOnOpen = llContent.getVisibility() == View.VISIBLE;

                            // The alarm flag is taken from the block's visibility at save time, so
                            // an unsaved switch change is lost when the view is rebuilt.
                            ConfigUtil.getInstance().setSpeedWarn(isOnOpen);

                            ConfigUtil.getInstance().setSpeedPosition(position);

                            toast("保存成功");
                        } else {
                            toast("密码错误");
                        }
                    }
                });

                dialogAdministrator.show();
            }
        });

        etMaxSpeed = view.findViewById(R.id.et_maxSpeed_speedfragment);

        etCurrentSpeed = view.findViewById(R.id.et_current_mould_fragment);
        etTargetSpeed = view.findViewById(R.id.et_target_mould_fragment);

        etThresholdSpeed = view.findViewById(R.id.et_threshold_speedfragment);

        btnCaculate = view.findViewById(R.id.btn_caculate_mould_fragment);
        btnCaculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strTarget = etTargetSpeed.getText().toString();
                if (CharUtils.isEmpty(strTarget)) {
                    toast("目标值不可为空");
                    return;
                }

                String strCurrent = etCurrentSpeed.getText().toString();
                if (CharUtils.isEmpty(strCurrent)) {
                    toast("当前值不可位空");
                    return;
                }

                float fResult;
                try {
                    // The threshold is the target minus the current value, e.g. target 4.00 and
                    // current 3.25 give 0.75, written as "0.75".
                    fResult = Float.parseFloat(strTarget) - Float.parseFloat(strCurrent);
                } catch (NumberFormatException ex) {
                    toast("请输入正确数值");
                    return;
                }

                etThresholdSpeed.setText(DecimalConvert.numberFormat(fResult, "0.00"));
                toast("计算完成");
            }
        });


    }

    private void bind(boolean isbind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        // Without an SSM node or an "SSM_BOARD" server, binding and unbinding both do nothing, and
        // the current-speed field is never filled.
        if (ssm == null)
            return;
        BoardServer server = (BoardServer) ssm.get("SSM_BOARD");
        if (server == null)
            return;

        if (isbind) {
            // The observer is registered under TAG, the same key that unBindSubject uses, so a
            // rebind replaces it and onDestroyView removes it.
            server.bindSubject(TAG, new BoardTrackObserver() {
                @Override
                public void trackNotify(BoardTrack boardTrack) {
                    // Each track is posted to mHandler instead of touching the EditText here, so
                    // the view is updated in handleMessage.
                    Message msg = Message.obtain();
                    msg.what = TRACK;
                    msg.obj = boardTrack;
                    mHandler.sendMessage(msg);
                }
            });

        } else {
            server.unBindSubject(TAG);
        }
    }


    @Override
    public void onDestroyView() {
        // Unbinding before the view goes away keeps later track updates from reaching this
        // fragment's fields.
        bind(false);
        super.onDestroyView();
    }

    private EditText etCurrentSpeed;
    private EditText etMaxSpeed;

    private EditText etTargetSpeed;

    private EditText etThresholdSpeed;

    private Button btnCaculate;

    // 保存按钮
    private Button btnSave;

    private static final int TRACK = 1;
    private static final int TOAST = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRACK:
                    BoardTrack track = (BoardTrack) msg.obj;
                    etCurrentSpeed.setText(DecimalConvert.numberFormat(track.getSpeed(), "0.00"));
                    break;
                case TOAST:
                    String strMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMsg)) {
                        Toast toast = Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
            }
        }
    };

    private RingtoneManager manager = null;
    private List<String> sounds = null;

    /**
     * 获取密码
     */
    private String getAdminPassword() {
        // The password is six digits: the two-digit month, then the two-digit day, then the
        // two-digit hour, all from NTP time, e.g. 5 March at 14:xx gives "030514".
        String password = DecimalConvert.numberFormat(DateUtil.getMonth(new Date(NTP.currentTimeMillis())), "00") +
                DecimalConvert.numberFormat(DateUtil.getDay(new Date(NTP.currentTimeMillis())), "00") +
                DecimalConvert.numberFormat(DateUtil.getHour(new Date(NTP.currentTimeMillis())), "00")
                ;

        return password;

    }

    /**
     * Empty messages are dropped; the others are posted so the toast is shown by the handler.
     */
    private void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Message message = Message.obtain();
            message.what = TOAST;
            message.obj = msg;

            mHandler.sendMessage(message);
        }
    }
}
