/*
 * Lets the user choose how the hall device connects, from the transports in DeviceTransEnum, and
 * stores that choice. onCreate builds the views, then initData selects the stored transport in the
 * spinner. The spinner listener switches the ViewFlipper page and sets isValid, inflating the
 * serial page on first use and filling it from stored settings. On save, onClick checks isValid
 * and the serial fields, refuses an address that is already occupied, writes the settings through
 * ConfigUtil and starts the hall server again.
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
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class HallDeviceActivity extends TitledActivity implements View.OnClickListener {

    private NiceSpinner sp_trans;
    /**
     * Page 0 is shown for the closed choice, page 1 for the serial page and page 2 for the invalid
     * page, as chosen in the spinner listener.
     */
    private ViewFlipper vs_trans;
    private ViewStub vs_Serial;
    private ViewStub vs_Invalid;
    /**
     * Guards initSerial, because a ViewStub can be inflated only once; a second inflate would fail
     * because the stub has already left its parent.
     */
    private boolean isInflatedSerial;

    /**
     * Both stay null until initSerial has inflated the serial page.
     */
    private NiceSpinner spSerialPort, spSerialBaudreate;


    private Button bntSaveConfig;

    /**
     * Set by the spinner listener: true for the serial and closed choices, false for any other.
     * onClick refuses to save while it is false.
     */
    private boolean isValid;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_device);
        // Registered with ActivityManager so that the back handler can later close this activity
        // through endActivity.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.hall_device_setting), false, false);
        // initView must run first, because initData drives sp_trans, which initView finds and
        // wires up.
        initView();
        initData();
    }


    private void initView() {
        isInflatedSerial=false;

        vs_trans = findViewById(R.id.viewflipper_hall_device);
        vs_Serial = findViewById(R.id.viewstub_trans_hall_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_hall_device);

        sp_trans = findViewById(R.id.sp_trans);
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is turned back into a transport by fromInt; the adapter was filled
                // from DeviceTransEnum.toArray.
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans) {
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedSerial) {
                            initSerial();
                        }
                        // Runs on every serial selection, so coming back to this page reloads the
                        // stored values and drops any unsaved picks.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    default:
                        // Making a ViewStub visible inflates it, so this builds the invalid page
                        // the first time it is needed.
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
        bntSaveConfig = findViewById(R.id.btn_save_hall_device);
        bntSaveConfig.setOnClickListener(this);
        LinearLayout iv_back = findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    private void initSerial() {
        // inflate replaces the stub with the serial layout, so the spinners are looked up in the
        // returned view rather than in the activity.
        View view = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialPort = view.findViewById(R.id.sp_trans_serial);
        spSerialBaudreate = view.findViewById(R.id.sp_trans_baudreate);
        // The same SerialDeviceUtil lists are searched again in initSerialData to restore the
        // stored selection.
        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devices);
        spSerialPort.setAdapter(serialAdapter);
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, baudrates);
        spSerialBaudreate.setAdapter(baudrateAdapter);
    }

    private void initData() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans();
        // The transport's type number serves as the spinner index, the same index fromInt maps
        // back to a transport in the listener and in onClick.
        sp_trans.setSelectedIndex(trans.getType());
    }

    private void initSerialData() {
        DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        // Falls back to the first entry when the stored device is not in the list. For example, a
        // stored "B" in the list [A, B] gives index 1, while a missing name gives 0.
        int deviceindex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceindex = i;
                break;
            }
        }
        spSerialPort.setSelectedIndex(deviceindex);
        // The stored baud rate is an int, so it is turned into text before matching; for example,
        // 9600 becomes "9600". If nothing matches, index 0 is kept.
        String baudrate =  String.valueOf(connection.getBaudrate());
        String[] bandrate = SerialDeviceUtil.getBaudrate();
        int baudrateindex = 0;
        for (int i = 0; i < bandrate.length; i++) {
            if (baudrate.equals(bandrate[i])) {
                baudrateindex = i;
                break;
            }
        }
        spSerialBaudreate.setSelectedIndex(baudrateindex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_hall_device:
                if (!isValid) {
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    return;
                }
                // The transport is read again from the spinner here rather than taken from the
                // listener.
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans) {
                    case SerialPort:
                        // The spinner's shown text, not its index, is taken as the chosen value.
                        String serialName = spSerialPort.getText().toString();
                        String serialBaudrate = spSerialBaudreate.getText().toString();
                        if (TextUtils.isEmpty(serialName)) {
                            ToastUtil.showMsg("串口内容不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(serialBaudrate)) {
                            ToastUtil.showMsg("端口内容不能为空");
                            return;
                        }
                        int baudrate =  Integer.parseInt(serialBaudrate);
                        //判断串口端口是否被占用
                        String identify = Generator.encodeAddress(serialName, baudrate);
                        // The encoded name and baud rate form the key checked for occupancy,
                        // passed with the HALL tag. A taken key stops the save before anything is
                        // written.
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify, "HALL");
                        if (isOccuption) {
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }
                        // Serial settings are written only for the serial choice; the closed
                        // choice stores just the transport below.
                        ConfigUtil.getInstance().setHallSerial(serialName, baudrate);
                        break;
                }
                // The transport is stored for both valid choices, and only after that is the hall
                // server started again.
                ConfigUtil.getInstance().setHallTrans(trans);
                CanBus.Instance().getSsm().initHallServer();
                ToastUtil.showMsg("保存成功！");
                break;
            case R.id.ll_back:
                // Closes through the same ActivityManager that onCreate pushed this activity onto.
                ActivityManager.getInstance().endActivity(this);
                break;
        }

    }
}
