/*
 * First screen: it opens the CAN bus on a background task. Then it goes straight to the main
 * screen when a user name is already stored, or else shows the login row. Login accepts only a
 * whole number, stores it as user name and machine id with the login time, saves the config and
 * opens the main screen chosen by the display mode.
 */
package com.fenrania.compaction.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrania.compaction.R;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.commonutils.utils.ToastUtil;

/**
 * 启动页: 打开总线, 输入车辆编号登录, 按显示模式进入主界面
 */
public class SplashScreenActivity extends MyBaseActivity {

    private TextView tvState;
    private EditText etUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvState = findViewById(R.id.tv_state_splash);
        etUserName = findViewById(R.id.et_username_splash);
        findViewById(R.id.btn_login_splash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // 登出后重启: 总线已打开, 直接重新登录
        if (getIntent().getIntExtra("RESTART", 0) == 1) {
            showLogin();
        } else {
            tvState.setText("系统启动中...");
            new OpenBus().execute();
        }
    }

    private void showLogin() {
        tvState.setText("请输入车辆编号");
        findViewById(R.id.ll_login_splash).setVisibility(View.VISIBLE);
    }

    /**
     * Integer.parseInt serves only as a check: empty text, letters or numbers beyond int range are
     * refused, while a signed value such as "-7" passes. E.g. " 12 " is trimmed to "12" and
     * accepted.
     */
    private void login() {
        String userName = etUserName.getText().toString().trim();
        try {
            Integer.parseInt(userName);
        } catch (NumberFormatException ex) {
            ToastUtil.showMsg("请输入正确的车辆编号");
            return;
        }
        SysOperator.setUserName(userName);
        ConfigUtil.getInstance().setDamMachineId(userName);
        SysOperator.setLoginTime(NTP.currentTimeMillis());
        SysOperator.setState(1);
        SysOperator.saveConfig();
        startMain();
    }

    private void startMain() {
        // Display mode 2 selects the web main screen, and any other mode the native one. finish
        // removes the splash from the back stack.
        boolean isH5 = ConfigUtil.getInstance().getDisplayMode() == 2;
        startActivity(new Intent(this, isH5 ? Activity4Web_H.class : CompactionActivity_H.class));
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class OpenBus extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            CanBus.Instance().open();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (TextUtils.isEmpty(SysOperator.getUserName())) {
                showLogin();
            } else {
                startMain();
            }
        }
    }
}
