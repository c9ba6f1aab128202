/*
 * Shows a title bar with a clock, a GPS fix-quality label and icon, a mobile signal icon and a
 * network-kind icon for activities that extend this class. Board callbacks from the CanBus SSM
 * node, a one-second timer, a connectivity broadcast receiver and a phone-state listener each send
 * Messages to one Handler. That Handler is where the header views change. The receiver and
 * listener only store drawable ids in signalState and normalSigned, which the Handler later puts
 * on screen. onCreate registers everything, keyed for the SSM by this activity's hashCode string,
 * and onDestroy removes it all; the header views exist only after setContentView has run
 * setupView.
 */
package com.fenrania.compaction.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.NodeObserver;
import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 带有状态显示的标题界面
 */

public class TitledActivity extends MyBaseActivity {

    private static final String TAG = "TitledActivity";

    /**
     * Raw codes compared with the value TelephonyManager.getNetworkType() returns in
     * judgeSignalState; getNetworkClass folds them into the four NETWORK_CLASS values below.
     */
    public final static int NETWORK_TYPE_UNKNOWN = 0;
    public final static int NETWORK_TYPE_GPRS = 1;
    public final static int NETWORK_TYPE_EDGE = 2;
    public final static int NETWORK_TYPE_UMTS = 3;
    public final static int NETWORK_TYPE_CDMA = 4;
    public final static int NETWORK_TYPE_EVDO_0 = 5;
    public final static int NETWORK_TYPE_EVDO_A = 6;
    public final static int NETWORK_TYPE_1xRTT = 7;
    public final static int NETWORK_TYPE_HSDPA = 8;
    public final static int NETWORK_TYPE_HSUPA = 9;
    public final static int NETWORK_TYPE_HSPA = 10;
    public final static int NETWORK_TYPE_IDEN = 11;
    public final static int NETWORK_TYPE_EVDO_B = 12;
    public final static int NETWORK_TYPE_LTE = 13;
    public final static int NETWORK_TYPE_EHRPD = 14;
    public final static int NETWORK_TYPE_HSPAP = 15;
    /**
     * Results of getNetworkClass; judgeSignalState turns each one into a signal drawable for
     * signalState.
     */
    public final static int NETWORK_CLASS_UNKNOWN = 0;
    public final static int NETWORK_CLASS_2_G = 1;
    public final static int NETWORK_CLASS_3_G = 2;
    public final static int NETWORK_CLASS_4_G = 3;

    private BaseApp app;

    private TelephonyManager telephonyManager;
    private MyPhoneStateListener phoneStateListener;
    /**
     * Drawable for the network kind (none, 2G, 3G, 4G or Wi-Fi). The receiver and judgeSignalState
     * write it, and the handler reads it on DISCONNECT and NETWORK, and after the one-second
     * CONNECT heartbeat.
     */
    private int signalState = R.drawable.ic_signal_0g;
    /**
     * Drawable for mobile signal strength, written by MyPhoneStateListener; it reaches _imgRadio
     * only when a NETWORK message is handled.
     */
    private int normalSigned = R.drawable.ic_signal_g;
    /**
     * Message codes for mHandler. MONITOR carries a long timestamp, GPSQUALITY an int quality and
     * NETWORK a boolean; CONNECT and DISCONNECT carry no payload.
     */
    private final int MONITOR = 1;
    private final int GPSQUALITY = 2;
    private final int CONNECT = 3;
    private final int DISCONNECT = 4;
    private final int NETWORK = 5;

    /**
     * 5000 ms is the limit MONITOR allows without a quality update, and a fifth of it, 1000 ms, is
     * the clock tick period.
     */
    private static final long QUALITYINTERVAL = 5 * 1000L;

    private SimpleDateFormat datefromat = null;
    /**
     * True while the green GPS icon from a quality update is showing; the 10 ms runnable in
     * GPSQUALITY clears it.
     */
    private boolean _bGpsRecData;
    /**
     * Time of the last GPSQUALITY message or of the last timeout reset; MONITOR measures the 5 s
     * limit from here.
     */
    private long recvLastGpsState = System.currentTimeMillis();
    private NetWorkChangReceiver netWorkChangReceiver;
    private LinearLayout llNetInfo;

    private LinearLayout mBack;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvGPSQuality;
    private LinearLayout titleGpss;
    public ImageView _imgGps;
    public ImageView _imgRadio;
    public ImageView _imgSignal;
    private Runnable timeUpdateRunnable;
    /**
     * Labels indexed directly by getPhoneType() and getSimState() in judgeSignalState; they feed
     * log output only.
     */
    private String[] phoneType = {"未知", "2G", "3G", "4G"};
    private String[] simState = {"状态未知", "无SIM卡", "被PIN加锁", "被PUK加锁", "被NetWork PIN加锁", "已准备好"};

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MONITOR:
                        // The prefix NET marks times for which NTP.isGps() is false; with the
                        // GMT+8 format, a value of 0 would read NET1970-01-01  08:00:00.
                        long timeGps = (long) msg.obj;
                        boolean isNtp = NTP.isGps();
                        String tempTime = (isNtp ? "" : "NET") + datefromat.format(new Date(timeGps));
                        tvTime.setText(tempTime);
                        // More than 5000 ms without a GPSQUALITY message switches the label to
                        // None and the icon to ic_gpsn. Resetting the timestamp here makes this
                        // repeat at most once every 5 s instead of on every 1 s tick.
                        if (System.currentTimeMillis() - recvLastGpsState > QUALITYINTERVAL) {
                            tvGPSQuality.setText(GpsEnum.Gps1PositionType.None.getName());
                            _imgGps.setImageResource(R.drawable.ic_gpsn);
                            Log.d(TAG, "定位天线接收时间过大,转为未定位");
                            recvLastGpsState = System.currentTimeMillis();
                        }
                        break;
                    case GPSQUALITY:
                        int gpsQuality1 = (int) msg.obj;
                        GpsEnum.Gps1PositionType gps1 = GpsEnum.Gps1PositionType.fromInt(gpsQuality1);
                        // Refreshing the timestamp is what keeps the MONITOR timeout from firing
                        // while quality messages keep arriving.
                        recvLastGpsState = System.currentTimeMillis();
                        Log.d(TAG, "更新定位天线接收时间");
                        tvGPSQuality.setText(gps1.getName());
                        // The green icon is set, then a new Handler on the same thread puts
                        // ic_gpsn back 10 ms later, so each update shows as a short blink. The
                        // flag stops a second update inside that window from setting the icon
                        // again.
                        if (!_bGpsRecData) {
                            _imgGps.setImageResource(R.drawable.ic_gpsg);
                            _bGpsRecData = true;
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (_bGpsRecData) {
                                    _imgGps.setImageResource(R.drawable.ic_gpsn);
                                    _bGpsRecData = false;

                                }
                            }
                        }, 10);


                        break;
                    case CONNECT:
                        // A device CONNECT state shows the heartbeat icon for one second, then
                        // restores whatever signalState holds at that moment, not the value it
                        // held when the message came.
                        _imgSignal.setImageResource(R.drawable.ic_signal_heart);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _imgSignal.setImageResource(signalState);
                            }
                        }, 1000);
                        break;
                    case DISCONNECT:
                        _imgSignal.setImageResource(signalState);
                        break;
                    case NETWORK:
                        // Hides the ll_netinfo view when connected and shows it when not, applies
                        // the icons the receiver and listener stored, and passes the result to the
                        // app.
                        boolean result = (boolean) msg.obj;
                        if (llNetInfo != null) {
                            if (result) {
                                llNetInfo.setVisibility(View.GONE);
                            } else {
                                llNetInfo.setVisibility(View.VISIBLE);
                            }
                        }
                        _imgRadio.setImageResource(normalSigned);
                        _imgSignal.setImageResource(signalState);
                        app.setSignal(result);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                Log.e(TAG, "" + ex.getMessage());
            }
        }
    };

    /**
     * Everything registered here keeps a reference to this activity and is undone in onDestroy.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = BaseApp.getInstance();
        datefromat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // The clock always shows GMT+8, whatever the device's zone.
        datefromat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The filter takes Wi-Fi state, network state and connectivity broadcasts, but
        // NetWorkChangReceiver acts on CONNECTIVITY_ACTION only.
        if (netWorkChangReceiver == null) {
            netWorkChangReceiver = new NetWorkChangReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netWorkChangReceiver, filter);
        }
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The listener is kept in a field so onDestroy can pass it back with LISTEN_NONE; it
            // overrides onSignalStrengthsChanged only.
            telephonyManager.listen(phoneStateListener = new MyPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }
        bind();
        startSystemTimeTimer();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind() {
        String hashCode = String.valueOf(hashCode());
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            // bind subject
            SensorServer component = node.get("SSM_BOARD");
            if (component != null) {
                component.bindSubject(hashCode, new BoardTrackObserver() {
                    @Override
                    public void entityNotify(BoardEntity data) {
                        // Message.obtain takes a message from the pool; only the board entity's
                        // GpsQuality1 value is forwarded.
                        Message message = Message.obtain();
                        message.what = GPSQUALITY;
                        message.obj = data.GpsQuality1;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void gpsTimeNotify(long time) {
                        Message message = Message.obtain();
                        message.what = MONITOR;
                        message.obj = time;
                        mHandler.sendMessage(message);
                    }
                });
            }
            // bind component register observer
            node.bindComponentObserver(hashCode, new NodeObserver() {
                @Override
                public void componentRegister(String node, String component) {
                    System.out.println(component + "服务注册通知");
                    String hashcode = String.valueOf(TitledActivity.this.hashCode());
                    if (component.equals("SSM_BOARD")) {
                        bindComponent(hashcode, "SSM_BOARD",
                                new BoardTrackObserver() {
                                    @Override
                                    public void entityNotify(BoardEntity data) {
                                        Message message = Message.obtain();
                                        message.what = GPSQUALITY;
                                        message.obj = data.GpsQuality1;
                                        mHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void gpsTimeNotify(long time) {
                                        Message message = Message.obtain();
                                        message.what = MONITOR;
                                        message.obj = time;
                                        mHandler.sendMessage(message);
                                    }
                                });
                    }
                }

                @Override
                public void componentUnRegister(String node, String component) {
                    System.out.println(component + "服务解绑通知");
                    String hashcode = String.valueOf(TitledActivity.this.hashCode());
                    if (component.equals("SSM_BOARD")) {
                        unBindComponent(hashcode, "SSM_BOARD");
                    }
                }
            });
            // bind node subject: a link that connects shows the heartbeat icon
            node.bindSubject(hashCode, new ServerNodeObserver() {
                @Override
                public void notifyDeviceState(SensorDeviceState state) {
                    if (state.getType() == DeviceStateEnum.CONNECT.getType()) {
                        mHandler.sendEmptyMessage(CONNECT);
                    } else if (state.getType() == DeviceStateEnum.DISCONNECT.getType()) {
                        mHandler.sendEmptyMessage(DISCONNECT);
                    }
                }
            });
        }
    }

    /**
     * 绑定组件数据主题
     */
    private void bindComponent(String tag, String key, Observer observer) {
        // Looks the server up again on every call and does nothing when the key has no server.
        SensorServer device = CanBus.Instance().getSsm().get(key);
        if (device != null) {
            device.bindSubject(tag, observer);
        }
    }

    /**
     * 取消绑定组件数据主题
     */
    private void unBindComponent(String tag, String key) {
        SensorServer device = CanBus.Instance().getSsm().get(key);
        if (device != null) {
            device.unBindSubject(tag);
        }
    }

    /**
     * Removes the same three subscriptions bind made, using the same hashCode tag, and stops the
     * clock timer even when the node is null.
     */
    private void unBind() {
        String hashCode = String.valueOf(hashCode());
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            unBindComponent(hashCode, "SSM_BOARD");
            node.unBindComponentObserver(hashCode);
            node.unBindSubject(hashCode);
        }
        stopSystemTimeTimer();
    }

    /**
     * 开启启动系统时间更新计时器
     */
    private void startSystemTimeTimer() {
        // Stopping first means a second call cannot leave two self-reposting runnables running at
        // once.
        stopSystemTimeTimer();
        Log.d(TAG, "启动:" + hashCode());
        timeUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = MONITOR;
                // Each tick sends NTP.currentTimeMillis() as a MONITOR message, so one timer
                // drives both the clock text and the GPS timeout check.
                message.obj = NTP.currentTimeMillis();
                mHandler.sendMessage(message);
                // The runnable posts itself again, so it stops only when removeCallbacks gets this
                // same instance.
                mHandler.postDelayed(this, QUALITYINTERVAL / 5);
            }
        };
        mHandler.postDelayed(timeUpdateRunnable, QUALITYINTERVAL / 5);
    }

    /**
     * 结束系统时间更新计时器
     */
    private void stopSystemTimeTimer() {
        if (timeUpdateRunnable != null) {
            mHandler.removeCallbacks(timeUpdateRunnable);
            // Clearing the field lets a later stop or start call run without touching an old
            // runnable.
            timeUpdateRunnable = null;
        }
        Log.d(TAG, "销毁:" + hashCode());
    }

    /**
     * All three setContentView overloads run setupView after the layout is set, so the header
     * fields point into the current layout.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupView();
    }

    /**
     * The two try blocks are separate, so a failure in one does not skip the lookups in the other.
     * If imggps is missing, setOnClickListener on null throws and leaves _imgRadio and _imgSignal
     * unset.
     */
    private void setupView() {
        try {
            tvTitle = findViewById(R.id.title_name);
            tvTime = findViewById(R.id.title_time);
            tvGPSQuality = findViewById(R.id.tv_gpsQuality);
            titleGpss = findViewById(R.id.title_gpss);
            mBack = findViewById(R.id.ll_back);
            llNetInfo = findViewById(R.id.ll_netinfo);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        try {
            _imgGps = findViewById(R.id.imggps);
            _imgGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SatInfoActivity.class);
                    startActivity(intent);
                }
            });
            _imgRadio = findViewById(R.id.imgradio);
            // Sets the first radio icon from a direct connectivity query, before any broadcast or
            // signal update arrives.
            if (isWifiConnected(this) || isMobileConnected(this)) {
                _imgRadio.setImageResource(R.drawable.ic_signal_g);
            } else {
                _imgRadio.setImageResource(R.drawable.ic_signal_n);
            }
            _imgSignal = findViewById(R.id.imgsignal);
        } catch (Exception ex) {
            Log.e(TAG, "setupView:" + ex.getMessage());
        }

    }

    /**
     * 设置标题
     */
    public void setTitle(boolean isBack, String title, boolean isSensor, boolean isGps) {
        // isBack shows or hides the back button and title text together. A null or empty title
        // keeps the current text, isSensor toggles the whole sensor group and isGps only the
        // quality label. The header views are used without null checks, so this needs
        // setContentView first.
        if (isBack) {
            mBack.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
        if (title != null && !title.isEmpty())
            tvTitle.setText(title);
        if (isSensor)
            titleGpss.setVisibility(View.VISIBLE);
        else
            titleGpss.setVisibility(View.GONE);
        if (isGps)
            tvGPSQuality.setVisibility(View.VISIBLE);
        else
            tvGPSQuality.setVisibility(View.GONE);
    }

    /**
     * 是否联网
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when no network is active; isAvailable, not
        // isConnected, decides the result.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 移动网络是否已连接
     */
    public boolean isMobileConnected(Context context) {
        // False for a null context or when the device reports no mobile network info.
        boolean isMConnected = false;
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                isMConnected = mMobileNetworkInfo.isConnected();
            }
        }
        return isMConnected;
    }

    /**
     * Wifi是否已连接
     */
    public boolean isWifiConnected(Context context) {
        // Same pattern as isMobileConnected, for TYPE_WIFI.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts, signal updates and sensor
        // callbacks from reaching this activity. telephonyManager is non-null whenever
        // phoneStateListener is, because onCreate sets the listener only inside that null check.
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unBind();
        super.onDestroy();
    }

    /**
     * Called by the receiver on a mobile connection. It maps getNetworkType() through
     * getNetworkClass to a drawable; type 13 gives NETWORK_CLASS_4_G and ic_signal_4g. Operator,
     * phone type and SIM state are only logged.
     */
    private void judgeSignalState() {
        if (telephonyManager != null) {
            String telephonyName = telephonyManager.getNetworkOperatorName();
            String telephonyType = phoneType[telephonyManager.getPhoneType()];
            int simStateIndex = telephonyManager.getSimState();
            // newer SIM states have no label in the table
            String telephonyState = simStateIndex >= 0 && simStateIndex < simState.length
                    ? simState[simStateIndex] : simState[0];
            Log.d(TAG, "运营商:" + telephonyName);
            Log.d(TAG, "网络情况:" + telephonyType);
            Log.d(TAG, "SIM卡状态:" + telephonyState);
            int type = getNetworkClass(telephonyManager.getNetworkType());
            switch (type) {
                case NETWORK_CLASS_UNKNOWN:
                    signalState = R.drawable.ic_signal_0g;
                    break;
                case NETWORK_CLASS_2_G:
                    signalState = R.drawable.ic_signal_2g;
                    break;
                case NETWORK_CLASS_3_G:
                    signalState = R.drawable.ic_signal_3g;
                    break;
                case NETWORK_CLASS_4_G:
                    signalState = R.drawable.ic_signal_4g;
                    break;

            }
        } else {
            signalState = R.drawable.ic_signal_0g;
        }
    }

    public class NetWorkChangReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A connected and available network sets signalState to Wi-Fi or to the mobile class
            // and reports true. Any other state sets ic_signal_0g and reports false. Other
            // connected types keep the previous signalState but still report true.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    boolean result;
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            signalState = R.drawable.ic_signal_wifi;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            judgeSignalState();
                        }
                        result = true;
                    } else {
                        signalState = R.drawable.ic_signal_0g;
                        result = false;
                    }
                    // The boolean goes to the handler as a NETWORK message, so the view and icon
                    // changes happen on the handler's thread.
                    Message message = new Message();
                    message.what = NETWORK;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 手机网络状态监听
     */
    class MyPhoneStateListener extends PhoneStateListener {
        private int asu = 0;
        private int dbm = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            asu = signalStrength.getGsmSignalStrength();
            // Converts the GSM ASU reading to dBm with dBm = 2 × ASU − 113. For example, ASU 10
            // gives −93 dBm, which falls in the "< −90" band and selects ic_signal_g1, and ASU 31
            // gives −51 dBm, which selects ic_signal_g. The icon is only stored here and appears
            // on screen at the next NETWORK message. ASU 99 means unknown and shows no signal.
            dbm = asu * 2 - 113;
            // In ASU terms: 0 to 1 gives ic_signal_n, 2 to 11 ic_signal_g1, 12 to 21 ic_signal_g2,
            // 22 to 30 ic_signal_g3, and 31 ic_signal_g.
            if (asu == 99 || dbm < -110) {
                normalSigned = R.drawable.ic_signal_n;
            } else if (dbm < -90) {
                normalSigned = R.drawable.ic_signal_g1;
            } else if (dbm < -70) {
                normalSigned = R.drawable.ic_signal_g2;
            } else if (dbm < -51) {
                normalSigned = R.drawable.ic_signal_g3;
            } else {
                normalSigned = R.drawable.ic_signal_g;
            }
            super.onSignalStrengthsChanged(signalStrength);
        }

    }


    /**
     * 获取当前手机连接的网络类型(2g,3g,4g)
     *
     * @param networkType 网络类型
     * @return 网络制式
     */
    public int getNetworkClass(int networkType) {
        // Codes not listed, including 0 and anything above 15, give NETWORK_CLASS_UNKNOWN; for
        // example 8 (HSDPA) gives NETWORK_CLASS_3_G, which is 2.
        int networkClass = NETWORK_CLASS_UNKNOWN;
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                networkClass = NETWORK_CLASS_2_G;
                break;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                networkClass = NETWORK_CLASS_3_G;
                break;
            case NETWORK_TYPE_LTE:
                networkClass = NETWORK_CLASS_4_G;
                break;
            default:
                networkClass = NETWORK_CLASS_UNKNOWN;
        }
        return networkClass;
    }

}
