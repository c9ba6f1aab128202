/*
 * Shows the logged-in account's details and lets the user log out. onCreateView fills the fields
 * with the user name and login time from SysOperator and the device serial number read through
 * SystemProperties. The logout button opens a confirmation dialog. Confirming runs the CheckOut
 * AsyncTask, which shows a progress HUD and clears the login state in the background. It then
 * restarts the app at the splash screen and closes the current activity.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.activity.SplashScreenActivity;
import com.fenrania.compaction.ui.dialog.DialogTip;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.compaction.ui.view.DialogUtils;
import com.fenrania.compaction.ui.view.kprogresshud.KProgressHUD;

import java.lang.reflect.Method;

/**
 * @Description 登陆用户信息fragment
 */

public class LoginFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";

    private Activity mActivity;

    private EditText mEtSn;
    private EditText mEtUserName;
    private EditText mEtTimeCfg;
    private Button mBtnLoginExit;
    private View view;

    /**
     * This progress HUD is built in initView and passed to each CheckOut task, which shows it
     * during logout.
     */
    private KProgressHUD hud;

    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }
    @Override
    public String getSummary() {
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.logininfo);
        return _strSummary;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_cfg, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        String user = SysOperator.getUserName();
        // When no name is stored, the user name field keeps its layout text.
        if (!CharUtils.isEmpty(user)) {
            mEtUserName.setText(user);
        }
        long loginTime = SysOperator.getLoginTime();
        // The login time from SysOperator is formatted by TimeConvert and shown as returned.
        String time = TimeConvert.getDateToString(loginTime);
        mEtTimeCfg.setText(time);
        mEtSn.setText(getDeviceSN());
    }

    /**
     * Reads the ro.serialno system property through reflection, because
     * android.os.SystemProperties is not part of the public SDK. Any failure, including a missing
     * class or method or a null result that makes trim throw, is caught and leaves the placeholder
     * text.
     */
    private String getDeviceSN() {
        String serial = "未知SN";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Because get is static, the receiver argument passed to invoke is ignored.
            serial = ((String) get.invoke(c, "ro.serialno")).trim();
        } catch (Throwable ex) {
            Log.e(TAG, "getDeviceSN Exception:" + ex.getMessage());
        }

        return serial;
    }

    private void initView(View view) {
        mEtSn = view.findViewById(R.id.et_sn_fragment_cfglogin);
        mEtUserName = view.findViewById(R.id.userName_cfg);
        mEtTimeCfg = view.findViewById(R.id.et_time_fragment_cfglogin);

        mBtnLoginExit = view.findViewById(R.id.btn_loginExit_fragment_cfgLogin);
        mBtnLoginExit.setOnClickListener(this);

        // Needs mActivity, which onAttach sets before onCreateView runs.
        hud = new KProgressHUD(mActivity);
    }

    /**
     * @Description 退出当前账户并重启到启动页
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckOut extends AsyncTask<Void, Void, Boolean> {

        private KProgressHUD hud;

        public CheckOut(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result is true unless the one-second sleep is interrupted.
            boolean loggedOut = false;
            try {
                // State 0 is written first, and then the worker thread waits one second before
                // reporting, which keeps the HUD on screen during that time.
                SysOperator.setState(0);
                Thread.sleep(1000);
                loggedOut = true;
            } catch (InterruptedException e) {
                Log.e(TAG, "CheckOut Exception:" + e.getMessage());
            }
            return loggedOut;
        }

        @Override
        protected void onPostExecute(Boolean loggedOut) {
            // Runs on the UI thread, and the HUD is dismissed before either outcome is handled.
            DialogUtils.dimissDialog(hud);
            if (loggedOut) {
                // On success the session is closed, SplashScreenActivity is started with a RESTART
                // extra of 1, and the current activity is ended through ActivityManager.
                SysOperator.checkOut();
                Intent intent = new Intent(mActivity, SplashScreenActivity.class);
                intent.putExtra("RESTART", 1);
                getActivity().startActivity(intent);
                ActivityManager.getInstance().endActivity(mActivity);
            } else {
                ToastUtil.showMsg("登出失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_loginExit_fragment_cfgLogin:
                // Logout needs confirmation. Confirming sets the HUD label, starts a new CheckOut
                // and closes the dialog, while cancelling only closes the dialog. A new task is
                // built for each confirmation because an AsyncTask can run only once.
                final DialogTip tipCFG = new DialogTip();
                tipCFG.setTitle("警告");
                tipCFG.setTitleColor(Color.RED);
                tipCFG.setMessage("是否退出当前账户?");
                tipCFG.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object obj) {
                        hud.setLabel("退出中....");
                        CheckOut checkOut = new CheckOut(hud);
                        checkOut.execute();
                        tipCFG.dismissDialog();
                    }

                    @Override
                    public void cancel() {
                        tipCFG.dismissDialog();
                    }
                });
                tipCFG.show();
                break;
        }
    }
}
