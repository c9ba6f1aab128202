/*
 * Settings screen for two mutually exclusive display modes, a web mode and an H5 mode, each with
 * its own panel of text fields. onCreateView inflates the layout, initView looks up the views and
 * attaches the click handlers, and initData then fills them from ConfigUtil, so the views must
 * exist before initData runs. The visibility of the two panels is the only record of which mode is
 * on. The switch rows toggle it and refuse to open one panel while the other is visible. The save
 * button reads it to decide which fields to check and store and which mode number to write.
 */
package com.fenrania.compaction.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

public class DisplayFragment extends BaseSettingFragment {

    private static final String TAG = "DisplayFragment";

    /**
     * Set from the context in onAttach only while still null, so a later attach keeps the first
     * Activity.
     */
    private Activity mActivity;
    private View view;
    private LinearLayout llWebDisplay,llH5Display;
    private EditText etWebUserName,etWebPassword,etWebUrl,etWebTarget,etH5UserName,etH5Password,etH5BaseUrl,etH5WebSocket;
    private Button btnSave;
    private RelativeLayout rlWebSwitch,rlH5Switch;
    private ImageView ivOpenWeb,ivCloseWeb,ivOpenH5,ivCloseH5;

    @Override
    public String getSummary() {
        // Read from the application resources on every call and cached in the inherited summary
        // field before returning; BaseApp.activity must be set before this is called.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.display_calibration);
        return _strSummary;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other Context type throws
        // ClassCastException here.
        if (mActivity == null)
            mActivity=(Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_display, container, false);

        // initView must come first: initData writes to the fields initView fills, and would hit
        // null views otherwise.
        initView(view);

        initData();

        return view;
    }

    private void initData() {
        // Mode 1 shows the web panel and 2 the H5 panel; 0 and every other value show neither, so
        // an unknown stored value falls back to both modes off.
        int displayMode = ConfigUtil.getInstance().getDisplayMode();
        // Each case sets the open and closed switch icons as a pair, one VISIBLE and one GONE, and
        // sets the panel to match the open icon; the click handlers below rely on this pairing.
        switch (displayMode){
            case 1:
                ivOpenWeb.setVisibility(View.VISIBLE);
                ivCloseWeb.setVisibility(View.GONE);
                llWebDisplay.setVisibility(View.VISIBLE);

                ivOpenH5.setVisibility(View.GONE);
                ivCloseH5.setVisibility(View.VISIBLE);
                llH5Display.setVisibility(View.GONE);
                break;

            case 2:
                ivOpenWeb.setVisibility(View.GONE);
                ivCloseWeb.setVisibility(View.VISIBLE);
                llWebDisplay.setVisibility(View.GONE);

                ivOpenH5.setVisibility(View.VISIBLE);
                ivCloseH5.setVisibility(View.GONE);
                llH5Display.setVisibility(View.VISIBLE);
                break;

            case 0:
                ivOpenWeb.setVisibility(View.GONE);
                ivCloseWeb.setVisibility(View.VISIBLE);
                llWebDisplay.setVisibility(View.GONE);

                ivOpenH5.setVisibility(View.GONE);
                ivCloseH5.setVisibility(View.VISIBLE);
                llH5Display.setVisibility(View.GONE);
                break;

            default:
                ivOpenWeb.setVisibility(View.GONE);
                ivCloseWeb.setVisibility(View.VISIBLE);
                llWebDisplay.setVisibility(View.GONE);

                ivOpenH5.setVisibility(View.GONE);
                ivCloseH5.setVisibility(View.VISIBLE);
                llH5Display.setVisibility(View.GONE);
                break;
        }


        // Both field sets are filled whatever the mode, so a hidden panel still holds its stored
        // values and shows them when switched on.
        String userNameH5 = ConfigUtil.getInstance().getDisplayUserNameH5();
        String passwordH5 = ConfigUtil.getInstance().getDisplayPasswordH5();
        String urlH5 = ConfigUtil.getInstance().getDisplayUrlH5();
        String socketH5 = ConfigUtil.getInstance().getDisplaySocketH5();

        etH5UserName.setText(userNameH5);
        etH5Password.setText(passwordH5);
        etH5BaseUrl.setText(urlH5);
        etH5WebSocket.setText(socketH5);


        String url = ConfigUtil.getInstance().getDisplayUrl();
        etWebUrl.setText(url);
        String username = ConfigUtil.getInstance().getDisplayUserName();
        etWebUserName.setText(username);
        String password = ConfigUtil.getInstance().getDisplayPassword();
        etWebPassword.setText(password);
        String target = ConfigUtil.getInstance().getDisplayTarget();
        etWebTarget.setText(target);
    }


    private void initView(View view) {
        llWebDisplay = view.findViewById(R.id.ll_web_displayFragment);
        llH5Display = view.findViewById(R.id.ll_h5_displayFragment);
        etWebUserName = view.findViewById(R.id.et_username_displayFragment);
        etWebPassword = view.findViewById(R.id.et_password_displayFragment);
        etWebTarget = view.findViewById(R.id.et_target_displayFragment);
        etWebUrl = view.findViewById(R.id.et_url_displayFragment);

        etH5UserName = view.findViewById(R.id.et_h5username_displayFragment);
        etH5Password = view.findViewById(R.id.et_h5password_displayFragment);
        etH5BaseUrl = view.findViewById(R.id.et_h5url_displayFragment);
        etH5WebSocket = view.findViewById(R.id.et_h5socket_displayFragment);

        rlWebSwitch = view.findViewById(R.id.rl_switch_display_fragment);
        ivOpenWeb = view.findViewById(R.id.iv_switch_open_display_fragment);
        ivCloseWeb = view.findViewById(R.id.iv_switch_close_display_fragment);
        rlWebSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening web mode is refused while the H5 panel is visible, which keeps at most
                // one panel visible at a time.
                if (llH5Display.getVisibility() == View.VISIBLE){
                    ToastUtil.showMsg("请关闭H5模式");
                }else {
                    // The open icon's visibility is the current state: visible means on, so a
                    // click turns web mode off, and otherwise on.
                    if (ivOpenWeb.getVisibility() == View.VISIBLE){
                        ivOpenWeb.setVisibility(View.GONE);
                        ivCloseWeb.setVisibility(View.VISIBLE);
                        llWebDisplay.setVisibility(View.GONE);
                    }else {
                        ivOpenWeb.setVisibility(View.VISIBLE);
                        ivCloseWeb.setVisibility(View.GONE);
                        llWebDisplay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        rlH5Switch = view.findViewById(R.id.rl_switch_h5_fragment);
        ivOpenH5 = view.findViewById(R.id.iv_switch_open_h5_fragment);
        ivCloseH5 = view.findViewById(R.id.iv_switch_close_h5_fragment);
        rlH5Switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the web switch: refused while the web panel is visible, otherwise
                // toggles the H5 icons and panel together.
                if (llWebDisplay.getVisibility() == View.VISIBLE){
                    ToastUtil.showMsg("请关闭网页模式");
                }else {
                    if (ivOpenH5.getVisibility() == View.VISIBLE){
                        ivOpenH5.setVisibility(View.GONE);
                        ivCloseH5.setVisibility(View.VISIBLE);
                        llH5Display.setVisibility(View.GONE);
                    }else {
                        ivOpenH5.setVisibility(View.VISIBLE);
                        ivCloseH5.setVisibility(View.GONE);
                        llH5Display.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        btnSave = view.findViewById(R.id.btn_save_displayFragment);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Panel visibility decides what is saved, not the stored mode, so toggling a
                // switch changes nothing in ConfigUtil until this button is pressed.
                boolean isOpen4Web = false;
                boolean isOpen4H5 = false;
                if (llWebDisplay.getVisibility() == View.VISIBLE){
                    isOpen4Web = true;
                }
                if (isOpen4Web){
                    // All four web fields must be non-empty; TextUtils.isEmpty only rejects empty
                    // text, so a string of spaces passes. On failure the handler returns before
                    // anything is written, including the mode.
                    if (TextUtils.isEmpty(etWebUrl.getText().toString())
                            || TextUtils.isEmpty(etWebUserName.getText().toString())
                            || TextUtils.isEmpty(etWebTarget.getText().toString())
                            || TextUtils.isEmpty(etWebPassword.getText().toString())){

                        ToastUtil.showMsg("请输入完整信息");
                        return;
                    }

                    // Each field is written to ConfigUtil in turn; nothing here trims the text or
                    // checks its format.
                    String username = etWebUserName.getText().toString();
                    ConfigUtil.getInstance().setDisplayUserName(username);

                    String password = etWebPassword.getText().toString();
                    ConfigUtil.getInstance().setDisplayPassword(password);

                    String target = etWebTarget.getText().toString();
                    ConfigUtil.getInstance().setDisplayTarget(target);

                    String url = etWebUrl.getText().toString();
                    ConfigUtil.getInstance().setDisplayUrl(url);
                }

                if (llH5Display.getVisibility() == View.VISIBLE){
                    isOpen4H5 = true;
                }
                if (isOpen4H5){
                    // Same all-or-nothing check for the H5 fields; a failure returns before the
                    // mode below is written.
                    if (TextUtils.isEmpty(etH5BaseUrl.getText().toString())
                            || TextUtils.isEmpty(etH5WebSocket.getText().toString())
                            || TextUtils.isEmpty(etH5UserName.getText().toString())
                            || TextUtils.isEmpty(etH5Password.getText().toString())){

                        ToastUtil.showMsg("请输入完整信息");
                        return;
                    }

                    String h5Username = etH5UserName.getText().toString();
                    ConfigUtil.getInstance().setDisplayUserNameH5(h5Username);

                    String h5Password = etH5Password.getText().toString();
                    ConfigUtil.getInstance().setDisplayPasswordH5(h5Password);

                    String h5Socket = etH5WebSocket.getText().toString();
                    ConfigUtil.getInstance().setDisplaySocketH5(h5Socket);

                    String h5Url = etH5BaseUrl.getText().toString();
                    ConfigUtil.getInstance().setDisplayUrlH5(h5Url);

                }

                // Mode numbers match the cases in initData: neither panel open gives 0, web gives
                // 1, H5 gives 2, written through setDisplayH5Mode. Web is checked first, but
                // initData and the switch handlers never leave both panels visible.
                if (!isOpen4H5 && !isOpen4Web){
                    ConfigUtil.getInstance().setDisplayH5Mode(0);
                }else if (isOpen4Web){
                    ConfigUtil.getInstance().setDisplayH5Mode(1);
                }else {
                    ConfigUtil.getInstance().setDisplayH5Mode(2);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
