/*
 * Lets the user choose the location transport, set the HTTP address and port, and set a period
 * value. onCreate builds the views, then initData selects the stored transport and fills the
 * period field, which sits outside the flipper. The spinner listener switches pages, inflating the
 * HTTP page on first use and refilling it from ConfigUtil. On save, onClick validates the address,
 * port and period for any valid choice, stores them, and for HTTP also asks a running location
 * component to update its period before the location server is started again.
 */
package com.fenrania.compaction.ui.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.location.LocationComponent;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class LocationDeviceActivity extends TitledActivity implements View.OnClickListener {

    private static final String TAG = "LocationDeviceActivity";
    private NiceSpinner sp_trans;
    /**
     * Lives in the main layout, so, unlike the address fields, it is usable as soon as initView
     * has run.
     */
    private EditText etFre;
    /**
     * Page 0 is shown for the closed choice, page 1 for the HTTP page and page 2 for the invalid
     * page.
     */
    private ViewFlipper vs_trans;
    private ViewStub vs_Http;
    private ViewStub vs_Invalid;
    /**
     * Guards initHttp, because the HTTP ViewStub can be inflated only once.
     */
    private boolean isInflatedHttp;
    private EditText etAddress, etPort;
    private Button bntSaveConfig;

    /**
     * True for the HTTP and closed choices, false for any other; onClick refuses to save while it
     * is false.
     */
    private boolean isValid;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_device);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.location_device_setting), false, false);
        initView();
        initData();
    }

    private void initView() {
        isInflatedHttp = false;

        vs_trans = findViewById(R.id.viewflipper_location_device);
        vs_Http = findViewById(R.id.viewstub_trans_tcp_location_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_location_device);

        sp_trans = findViewById(R.id.sp_trans);
        etFre = findViewById(R.id.et_fre_location_device);
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans) {
                    case HTTP:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedHttp) {
                            initHttp();
                        }
                        // Called on each HTTP selection, so the stored address and port overwrite
                        // any unsaved edits.
                        initHttpData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    default:
                        // Setting the stub visible inflates the invalid page the first time it is
                        // chosen.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(2);
                        isValid = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bntSaveConfig = findViewById(R.id.btn_save_location_device);
        bntSaveConfig.setOnClickListener(this);
        LinearLayout iv_back = findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    private void initHttp() {
        View view = vs_Http.inflate();
        isInflatedHttp = true;
        etAddress = view.findViewById(R.id.et_trans_ip);
        etPort = view.findViewById(R.id.et_trans_port);
    }

    private void initData() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getLocationTrans();
        // The type number serves as the spinner index, the same index fromInt turns back into a
        // transport.
        sp_trans.setSelectedIndex(trans.getType());
        int period = ConfigUtil.getInstance().getLocationPeriod();
        // The stored period is written as text using the pattern "0".
        etFre.setText(DecimalConvert.numberFormat(period, "0"));
    }

    private void initHttpData() {
        // The address is kept in the connection's device field and the port in its baud-rate
        // field, the pair setLocationSerial writes.
        DeviceConnection connection = ConfigUtil.getInstance().getLocationSerial();
        etAddress.setText(connection.getDevice());
        etPort.setText(String.valueOf(connection.getBaudrate()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_location_device:
                if (!isValid) {
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    return;
                }
                // The fields below live on the HTTP page; inflate it, still hidden, if it was never shown.
                if (!isInflatedHttp) {
                    initHttp();
                    initHttpData();
                    // Re-showing the current child keeps the closed page on screen while the HTTP
                    // page is only inflated.
                    vs_trans.setDisplayedChild(vs_trans.getDisplayedChild());
                }
                // Address and port are required for the closed choice as well as for HTTP.
                String strIp = etAddress.getText().toString();
                if (TextUtils.isEmpty(strIp)) {
                    ToastUtil.showMsg("地址不可以为空");
                    return;
                }
                String strPort = etPort.getText().toString();
                if (TextUtils.isEmpty(strPort)) {
                    ToastUtil.showMsg("端口不可以为空");
                    return;
                }

                String strPeriod = etFre.getText().toString();
                // Any spelling of zero, such as "0" or "00", is rejected.
                if (TextUtils.isEmpty(strPeriod) || strPeriod.matches("0+")) {
                    ToastUtil.showMsg("频率不可以为空或0");
                    return;
                }

                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                // A port of more than nine digits may not fit an int; it is refused before anything is stored.
                if (trans == DeviceTransEnum.HTTP && !strPort.matches("\\d{1,9}")) {
                    ToastUtil.showMsg("端口无效");
                    return;
                }
                // Stored for either valid choice, before the transport-specific step, so
                // updatePeriod below runs after the new period has been stored.
                ConfigUtil.getInstance().setLocationPeriod(strPeriod);
                switch (trans) {
                    case HTTP:
                        // Safe to parse because the nine-digit check above caps the value at
                        // 999,999,999.
                        int port = Integer.parseInt(strPort);
                        ConfigUtil.getInstance().setLocationSerial(strIp, port);
                        LocationNode locationNode = CanBus.Instance().getLocation();
                        // The location node and its component may be absent, and then only the
                        // stored settings change.
                        if (locationNode != null) {
                            LocationComponent component = locationNode.locationComponent;
                            if (component != null) {
                                component.updatePeriod();
                            }
                        }
                        break;
                }
                // The transport is stored last, after the address, port and period, and then the
                // location server is started again.
                ConfigUtil.getInstance().setLocationTrans(trans);
                CanBus.Instance().getSsm().initLocationServer();
                ToastUtil.showMsg("保存成功！");
                break;
            case R.id.ll_back:
                // Closes through the ActivityManager that onCreate pushed this activity onto.
                ActivityManager.getInstance().endActivity(this);
                break;
        }

    }
}
