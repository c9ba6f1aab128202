/*
 * Lets the user choose the IoT transport and edit the MQTT broker address, port, product id,
 * device name and key. onCreate builds the views, then initData selects the stored transport; the
 * spinner listener switches the ViewFlipper page, inflates the MQTT page on first use, refills it
 * from ConfigUtil and sets isValid. On save, onClick requires all five text fields to be filled
 * for any valid choice. It then checks the port and its occupancy for MQTT, stores the values, and
 * starts the IoT server again.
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
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

/**
 * MQTT通讯设置
 */

public class IotDeviceActivity extends TitledActivity implements View.OnClickListener {

    private static final String TAG = "IotDeviceActivity";
    private NiceSpinner sp_trans;
    /**
     * Page 0 is shown for the closed choice, page 1 for the MQTT page and page 2 for the invalid
     * page.
     */
    private ViewFlipper vs_trans;
    private ViewStub vs_Mqtt;
    private ViewStub vs_Invalid;
    /**
     * Guards initMqtt, because the MQTT ViewStub can be inflated only once.
     */
    private boolean isInflatedMqtt;
    /**
     * The EditTexts stay null until initMqtt has inflated the MQTT page.
     */
    private EditText etAddress, etPort;
    private EditText etProductId, etDeviceName, etDevicePsk;
    private Button bntSaveConfig;

    /**
     * True for the MQTT and closed choices, false for any other; the save button does nothing
     * beyond a toast while it is false.
     */
    private boolean isValid;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iot_device);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.iot_device_setting), false, false);
        initView();
        // initView must run first, because initData selects a spinner item that initView wired up.
        initData();
    }

    private void initView() {
        isInflatedMqtt = false;

        vs_trans = findViewById(R.id.viewflipper_iot_device);
        vs_Mqtt = findViewById(R.id.viewstub_trans_mqtt_iot_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_iot_device);

        sp_trans = findViewById(R.id.sp_trans);
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans) {
                    case MQTT:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedMqtt) {
                            initMqtt();
                        }
                        // Runs on each MQTT selection, so returning to this page reloads the
                        // stored values and drops unsaved edits.
                        initMqttData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    default:
                        // Setting a ViewStub visible inflates it, which builds the invalid page on
                        // first use.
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
        bntSaveConfig = findViewById(R.id.btn_save_iot_device);
        bntSaveConfig.setOnClickListener(this);
        LinearLayout iv_back = findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    private void initMqtt() {
        View view = vs_Mqtt.inflate();
        isInflatedMqtt = true;
        etAddress = view.findViewById(R.id.et_ip_mqtt_setting);
        etPort = view.findViewById(R.id.et_port_mqtt_setting);
        etProductId = view.findViewById(R.id.et_productid_mqtt_setting);
        etDeviceName = view.findViewById(R.id.et_devicename_mqtt_setting);
        etDevicePsk = view.findViewById(R.id.et_devicepsk_mqtt_setting);
    }

    private void initData() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getIotTrans();
        // The type number is used as the spinner index, matching the index fromInt maps back to a
        // transport.
        sp_trans.setSelectedIndex(trans.getType());
    }

    private void initMqttData() {
        // The MQTT address is kept in the connection's device field and the port in its baud-rate
        // field, the same fields setIotSerial writes.
        DeviceConnection connection = ConfigUtil.getInstance().getIotSerial();
        etAddress.setText(connection.getDevice());
        etPort.setText(String.valueOf(connection.getBaudrate()));
        String productId = ConfigUtil.getInstance().getIotProductId();
        String deviceName = ConfigUtil.getInstance().getIotDeviceName();
        String devicePsk = ConfigUtil.getInstance().getIotDevicePsk();
        etProductId.setText(productId);
        etDeviceName.setText(deviceName);
        etDevicePsk.setText(devicePsk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_iot_device:
                if (!isValid) {
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    return;
                }
                // The fields below live on the MQTT page; inflate it, still hidden, if it was never shown.
                if (!isInflatedMqtt) {
                    initMqtt();
                    initMqttData();
                    // Showing the current page again leaves the closed page on screen, so the
                    // inflated MQTT page stays hidden.
                    vs_trans.setDisplayedChild(vs_trans.getDisplayedChild());
                }
                // These five checks run for the closed choice too, so it cannot be saved while any
                // field is blank.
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

                String productId = etProductId.getText().toString();
                if (TextUtils.isEmpty(productId)) {
                    ToastUtil.showMsg("产品不可以为空");
                    return;
                }

                String deviceName = etDeviceName.getText().toString();
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtil.showMsg("设备不可以为空");
                    return;
                }

                String devicePsk = etDevicePsk.getText().toString();
                if (TextUtils.isEmpty(devicePsk)) {
                    ToastUtil.showMsg("密钥不可以为空");
                    return;
                }

                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans) {
                    case MQTT:
                        // Nine digits allow at most 999,999,999, which is below the int limit of
                        // 2,147,483,647, so parseInt cannot overflow. For example, "1883" passes,
                        // while "1234567890" (ten digits) is refused.
                        if (!strPort.matches("\\d{1,9}")) {//端口过长时无法转换为整数
                            ToastUtil.showMsg("端口无效");
                            return;
                        }
                        int port = Integer.parseInt(strPort);
                        //判断串口端口是否被占用 根据连接用户所用的地址或端口
                        String identify = Generator.encodeAddress(strIp, port);
                        // The address and port form the key checked for occupancy under the IOT
                        // tag. A taken key ends the save before anything is stored.
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify, "IOT");
                        if (isOccuption) {
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }
                        // Address and port are stored only for MQTT; the product id, device name
                        // and key below are stored for either valid choice.
                        ConfigUtil.getInstance().setIotSerial(strIp, port);
                        break;
                }
                ConfigUtil.getInstance().setIotProductId(productId);
                ConfigUtil.getInstance().setIotDeviceName(deviceName);
                ConfigUtil.getInstance().setIotDevicePsk(devicePsk);
                ConfigUtil.getInstance().setIotTrans(trans);
                // Runs after every value and the transport have been written.
                CanBus.Instance().getSsm().initIotServer();
                ToastUtil.showMsg("保存成功！");

                break;
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
        }

    }
}
