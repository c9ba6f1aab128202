/*
 * Runs the landscape compaction work screen: a bundled web page in a WebView draws the map, and
 * native widgets show speed, vibration value, vibration mode, lap width and sensor link state.
 * Sensor states come in through bind(), are thinned out by judgeInterval and are posted to
 * mHandler, which makes every view change on the UI thread. Work values come from the
 * CompactionObserver that NewStartTask registers, and are pushed to the page through
 * evaluateJavascript. The page calls back through JsBridge to fetch its configuration, to report
 * that its history is loaded (which opens the gate for track points) and to report that the map is
 * ready (which runs autoStart). Start, stop, task creation and list loading run as AsyncTasks, and
 * workEnum records whether work is running, which blocks creating or switching tasks.
 */
package com.fenrania.compaction.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqCreateTask;
import com.tj.cn.baseframework.bean.ReqJoinOrOutTask;
import com.tj.cn.baseframework.bean.RespCreateTask;
import com.tj.cn.baseframework.bean.RespSubProjectListBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.bulldozer.CompactionComponent;
import com.tj.cn.baseframework.bus.bulldozer.CompactionObserver;
import com.tj.cn.baseframework.bus.bulldozer.JudgeDir;
import com.tj.cn.baseframework.bus.bulldozer.JudgeDynamic;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.db.TileDbComponent;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;
import com.tj.cn.baseframework.bus.sensor.base.SS.IRespSensorState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.bus.sys.SysCar;
import com.tj.cn.baseframework.bus.sys.SysComponent;
import com.tj.cn.baseframework.bus.tile.base.base.PassCountFieldHelper;
import com.tj.cn.baseframework.bus.tile.dev.LayerTypeEnum;
import com.tj.cn.baseframework.bus.tile.dev.PassCountLayer;
import com.tj.cn.baseframework.bus.tile.dev.TMS;
import com.tj.cn.baseframework.dao.LegendDao;
import com.tj.cn.baseframework.dao.impl.LegendDaoImpl;
import com.tj.cn.baseframework.po.LegendModel;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.baseframework.po.TaskModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.dialog.AddTaskDialog;
import com.fenrania.compaction.ui.dialog.DialogMenu;
import com.fenrania.compaction.ui.dialog.DialogSysCars;
import com.fenrania.compaction.ui.dialog.DialogTaskList2;
import com.fenrania.compaction.ui.dialog.DialogTip;
import com.fenrania.compaction.ui.view.DialogUtils;
import com.fenrania.compaction.ui.view.colorlist.ColorListView;
import com.fenrania.compaction.ui.view.colorselector.SectionColor;
import com.fenrania.compaction.ui.view.kprogresshud.KProgressHUD;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements OnClickListener so that one onClick handles the buttons and status panels by view id.
 * State fields such as currentTask and workEnum are written both from AsyncTask background methods
 * and from UI callbacks.
 */
public class Activity4Web_H extends TitledActivity implements View.OnClickListener {
    /**
     * Shows the bundled TJMap page. The DATA case of mHandler calls its onDataUpdate function,
     * NewStartTask calls onDamIdUpdate and NewStopTask calls onClear.
     */
    private WebView webView;

    /**
     * Minimum gap in milliseconds for two throttles. judgeInterval drops a RECV state for a sensor
     * that arrives within this gap of the last one shown. ownerDisplayNotify drops display updates
     * that arrive within this gap of updateWorkTime.
     */
    private static final long INTERVAL = 1000L;
    /**
     * Besides tagging logs, this is the key under which bind subscribes to sensor state and
     * NewStartTask subscribes to the bulldozer. unBind and NewStopTask remove the subscriptions by
     * the same key, so it must not change between those calls.
     */
    private static final String TAG = "Activity4Web_H";
    /**
     * Bundle keys that carry speed, vibration value and vibration mode from ownerDisplayNotify to
     * the WORKING case of mHandler. Sender and receiver must use the same keys.
     */
    private static final String SPEED = "SPEED";
    private static final String VCV = "VCV";
    private static final String ISDYNAMIC = "ISDYNAMIC";

    /**
     * Names the action the work button offers next, and info is the button label. START means no
     * work is running and STOP means a task is bound and running. NewStartTask sets STOP on
     * success and NewStopTask sets START again. The add-task and task-list buttons refuse to act
     * while it is STOP.
     */
    enum WorkEnum {
        START("开始"),
        STOP("停止");
        String info;

        WorkEnum(String value) {
            this.info = value;
        }
    }

    /**
     * Message.what codes for mHandler. TJS, BOARD and SYS carry a DeviceStateEnum posted by judge.
     * WORKING carries a Bundle from ownerDisplayNotify. DATA carries a SysTrackModel from
     * ownerDataNotify.
     */
    private static final int TJS = 0;
    private static final int BOARD = 1;
    private static final int SYS = 2;
    private static final int WORKING = 3;
    private static final int DATA = 4;

    /**
     * Widgets of the status panels. Each iv* icon shows link state from the TJS, BOARD or SYS case
     * of mHandler. Each tv* text shows either the latest live value or the placeholder label that
     * initMenu sets.
     */
    private ColorListView legendView;
    private ImageView ivDltaValue;
    private TextView tvDltaValue;
    private ImageView ivSpeed;
    private TextView tvSpeed;
    private ImageView ivVcv;
    private TextView tvVcv;
    private ImageView ivDynamic;
    private TextView tvDynamic;
    private ImageView ivOnline;
    private TextView tvOnline;

    private Button mBtnScreen;
    private Button mBtnNight;
    private Button mBtnPlusZoom;
    private Button mBtnMinusZoom;
    private Button mBtnRotary;
    private Button mBtnLocationZoom;
    private Button mBtnMenu;
    private Button mBtnTaskList;
    private Button mBtnWork;
    private Button mBtnSys;
    private Button mBtnAddList;

    /**
     * Title of the current task. updateCurrentTask writes it, and initMenu resets it to the
     * placeholder label.
     */
    private TextView mTvTaskName;
    /**
     * Read from ConfigUtil in onCreate before the layout is inflated. The night button offers to
     * switch to the opposite mode.
     */
    private boolean isNight = false;
    /**
     * Starts as START, so the first press of the work button, or autoStart, begins work rather
     * than stopping it.
     */
    private WorkEnum workEnum = WorkEnum.START;
    /**
     * The task the screen works on. It is set by NewStartTask.doInBackground from the database, by
     * CreateTask and by a choice in LoadAllTask. The work button and NewStopTask read it, and
     * NewStopTask expects it to be non-null.
     */
    private TaskModel currentTask;
    /**
     * Holds the last RECV state that was let through for each device key, and only judgeInterval
     * uses it. As a ConcurrentHashMap it can take calls to judgeInterval from more than one thread
     * without extra locking.
     */
    private ConcurrentHashMap<String, SensorDeviceState> deviceRecvMap = new ConcurrentHashMap<>();

    /**
     * Speed warning switch and threshold, both reloaded by initSpeedWarn on every onResume. The
     * WORKING case compares the rounded speed with speedCount only while isWarnSpeed is true.
     */
    private boolean isWarnSpeed;
    private float speedCount;
    /**
     * Wall-clock time in milliseconds of the last WORKING message that ownerDisplayNotify sent. It
     * is the base of that callback's one-second throttle.
     */
    private long updateWorkTime;
    /**
     * Alarm sound picked by initSpeedWarn. It is null until a warning-enabled resume sets it, and
     * the WORKING case checks for null before playing.
     */
    private Ringtone ringtone;
    /**
     * The calls to onDamIdUpdate and onClear on the page are made only while this flag is false.
     */
    private boolean isMapView = false;

    /**
     * Clickable containers of the status panels, all registered with the activity's onClick
     * listener.
     */
    private LinearLayout llDltaValue;
    private LinearLayout llSpeed;
    private LinearLayout llVcv;
    private LinearLayout llDynamic;
    private LinearLayout llOnline;

    /**
     * Actions of DialogMenu. Each entry opens its activity on top of this one. The exit entry
     * first asks for confirmation and then runs ExitTask.
     */
    private DialogMenu.DialogMenuCallBack menuCallback = new DialogMenu.DialogMenuCallBack() {
        @Override
        public void btn_ProjectManagement() {
            Intent intent = new Intent(Activity4Web_H.this, ProjectManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_ImportFile() {
            Intent intent = new Intent(Activity4Web_H.this, TaskManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_Calibration() {
            Intent intent = new Intent(Activity4Web_H.this, CalibrationActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_setting() {
            Intent intent = new Intent(Activity4Web_H.this, SettingActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_UpData() {
            Intent intent = new Intent(Activity4Web_H.this, ResultCompactionActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_exit() {
            final DialogTip exitTip = new DialogTip();
            exitTip.setTitle("警告");
            exitTip.setTitleColor(Color.RED);
            exitTip.setMessage("是否确认退出?");
            exitTip.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object object) {
                    exitTip.dismissDialog();
                    // The HUD is handed to ExitTask, which shows it in onPreExecute and dismisses
                    // it before calling AppExit.
                    KProgressHUD dialog = new KProgressHUD(Activity4Web_H.this);
                    dialog.setLabel("保存数据中...");
                    ExitTask task = new ExitTask(dialog);
                    task.execute();
                }

                @Override
                public void cancel() {
                    exitTip.dismissDialog();
                }
            });
            exitTip.show();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TJS:
                    // TJS state drives only the vibration-value icon. RECV turns it green and a
                    // posted runnable resets it to neutral 100 ms later, so a stream of receipts
                    // shows as blinking.
                    DeviceStateEnum tjsState = (DeviceStateEnum) msg.obj;
                    switch (tjsState) {
                        case RECV:
                            ivVcv.setImageResource(R.drawable.ic_biaxial_g);
                            // A new Handler is made for each flash. It is created here on the UI
                            // thread, so the reset runnable runs there too. judgeInterval keeps
                            // RECV messages for one sensor at least one second apart, so a 100 ms
                            // flash has ended before the next one starts.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivVcv.setImageResource(R.drawable.ic_biaxial_n);
                                }
                            }, 100);
                            break;
                        case DISCONNECT:
                            ivVcv.setImageResource(R.drawable.ic_biaxial_n);
                            break;
                        case FAIL:
                            ivVcv.setImageResource(R.drawable.ic_speed_r);
                            break;
                        case CONNECT:
                            ivVcv.setImageResource(R.drawable.ic_biaxial_g);
                            break;
                    }
                    break;
                case BOARD:
                    // BOARD state drives three icons at once (speed, lap width and vibration
                    // mode), with the same flash-on-RECV pattern as TJS.
                    DeviceStateEnum boardState = (DeviceStateEnum) msg.obj;
                    switch (boardState) {
                        case RECV:
                            ivSpeed.setImageResource(R.drawable.ic_speed_g);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_g);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_g);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivSpeed.setImageResource(R.drawable.ic_speed_n);
                                    ivDltaValue.setImageResource(R.drawable.ic_bulldozer_n);
                                    ivDynamic.setImageResource(R.drawable.ic_bulldozer_n);
                                }
                            }, 100);
                            break;
                        case DISCONNECT:
                            ivSpeed.setImageResource(R.drawable.ic_speed_n);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_n);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_n);
                            break;
                        case FAIL:
                            ivSpeed.setImageResource(R.drawable.ic_speed_r);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_r);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_r);
                            break;
                        case CONNECT:
                            ivSpeed.setImageResource(R.drawable.ic_speed_g);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_g);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_g);
                            break;
                    }
                    break;
                case SYS:
                    // SYS state drives the online icon. For every state value, including ones not
                    // listed, it also writes the state's message text into tvOnline.
                    DeviceStateEnum sysState = (DeviceStateEnum) msg.obj;
                    switch (sysState) {
                        case RECV:
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivOnline.setImageResource(R.drawable.ic_online_n);
                                    ivOnline.setImageResource(R.drawable.ic_online_n);
                                }
                            }, 100);
                            break;
                        case DISCONNECT:
                            ivOnline.setImageResource(R.drawable.ic_online_n);
                            ivOnline.setImageResource(R.drawable.ic_online_n);
                            break;
                        case FAIL:
                            ivOnline.setImageResource(R.drawable.ic_online_r);
                            ivOnline.setImageResource(R.drawable.ic_online_r);
                            break;
                        case CONNECT:
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            break;
                    }
                    tvOnline.setText(sysState.getMsg());
                    break;
                case WORKING:
                    // These values come from ownerDisplayNotify, at most once per INTERVAL.
                    Bundle bundle = (Bundle) msg.obj;
                    float speed = bundle.getFloat(SPEED);
                    // Rounds to one decimal only for the warning check. For example, 12.34 becomes
                    // round(123.4)/10, which is 12.3. The text below still shows the unrounded
                    // speed with two decimals. At or above speedCount the text turns red and the
                    // alarm plays, unless it is already playing. Below speedCount the text turns
                    // green.
                    float sp = Math.round(speed * 10F) / 10F;
                    if (isWarnSpeed) {
                        if (sp < speedCount) {
                            tvSpeed.setTextColor(getResources().getColor(R.color.color_green));
                        } else {
                            tvSpeed.setTextColor(getResources().getColor(R.color.color_red));
                            if (ringtone != null) {
                                if (!ringtone.isPlaying()) {
                                    ringtone.play();
                                }
                            }
                        }
                    }
                    float vcv = bundle.getFloat(VCV);

                    tvSpeed.setText(DecimalConvert.numberFormat(speed, "0.00km/h"));
                    tvVcv.setText(DecimalConvert.numberFormat(vcv, "0.00"));

                    // Modes 0 and 1 each map to their own label. Any other value shows the third
                    // label.
                    int isDynamic = bundle.getInt(ISDYNAMIC);
                    tvDynamic.setText(isDynamic == 0 ? "静压" : isDynamic == 1 ? "弱振" : "强振");
                    break;
                case DATA:
                    // Sent only after the page has reported onHistoryDataLoaded. The track model
                    // is turned into a RealDataBean and passed as JSON to the page's onDataUpdate,
                    // and the lap-width panel is updated from the same data.
                    SysTrackModel data = (SysTrackModel) msg.obj;
                    if (data != null) {
                        RealDataBean realData = new RealDataBean();
                        realData.coordN = data.CoordX;
                        realData.coordE = data.CoordY;
                        // processTime is the NTP time as text and proTime is the same clock in
                        // milliseconds. They are read by two separate calls, so they can differ
                        // slightly.
                        realData.processTime = TimeConvert.getDateToString(NTP.currentTimeMillis());
                        // Integer.parseInt throws NumberFormatException when the configured
                        // machine id is not a decimal integer, and this handler does not catch it.
                        realData.machineId = Integer.parseInt(ConfigUtil.getInstance().getDamMachineId());
                        realData.proTime = NTP.currentTimeMillis();
                        // In pane model 1 the heading is shifted by the datum rotation: t = 360 −
                        // T in degrees, and angle = Angle − t. With T of π/2 rad, t is 270, so an
                        // Angle of 300 becomes 30. The result is not wrapped, so an Angle of 100
                        // gives −170.
                        if (Convertor.mDatumPar.getPaneModel() == 1) {
                            double t = 360 - Math.toDegrees(Convertor.mDatumPar.FPs.getT());
                            double value = data.Angle - t;
                            realData.angle = (float) (value);
                        } else {
                            realData.angle = data.Angle;
                        }
                        realData.speed = data.Speed;
                        realData.elevation = data.CoordH;
                        // lapWidth and thickness take DepthLeft and DepthRight from the track
                        // model.
                        realData.lapWidth = data.DepthLeft;
                        realData.thickness = data.DepthRight;
                        realData.isVibrate = data.IsDynamic;

                        float maxSpeed = ConfigUtil.getInstance().getSpeedMax();
                        // 1 when the speed is above the configured maximum, else 0. A speed equal
                        // to the maximum does not count as over.
                        realData.speedover = (data.Speed > maxSpeed) ? 1F : 0F;
                        // vibratehege is 0 unless the mode is 1. In mode 1 it is 2 when
                        // VibrateValue is above the TJS target and 1 when it is at or below the
                        // target.
                        if (realData.isVibrate == 1) {
                            //是弱振
                            float targetVcv = ConfigUtil.getInstance().getTjsTarget();
                            realData.vibratehege = data.VibrateValue > targetVcv ? 2 : 1;
                        } else {
                            realData.vibratehege = 0;
                        }
                        Gson gson = GsonUtil.build();
                        String json = gson.toJson(realData);
                        Log.d(TAG, json);
                        // The JSON is embedded in single quotes as a JavaScript string literal, so
                        // the page receives text that it must parse itself. The callback only logs
                        // what the function returns.
                        String url = "javascript:onDataUpdate('" + json + "')";
                        webView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "返回内容:" + value);
                            }
                        });
                        // A lap width of exactly 0 shows a no-lap label instead of a number.
                        float depthLeft = data.DepthLeft;
                        if (depthLeft == 0) {
                            tvDltaValue.setText("无搭接");
                        } else {
                            tvDltaValue.setText(DecimalConvert.numberFormat(depthLeft, "0.00m"));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 实时数据提交
     */
    static class RealDataBean {
        /**
         * Payload of onDataUpdate, filled only in the DATA case of mHandler and serialized with
         * the Gson from GsonUtil.build. Renaming a field can therefore change the JSON the page
         * receives.
         */
        public double coordN;
        public double coordE;
        public float elevation;
        public float stake_mark;
        public float lapWidth;
        public float thickness;
        public float temperature;
        public float offset;
        public float speedover;
        public float angle;
        public float speed;
        public int isVibrate;
        public int machineId;
        public String processTime;
        public long proTime;
        public int vibratehege;
    }

    /**
     * web 配置信息
     */
    static class WebConfigBean {
        /**
         * Returned to the page by JsBridge.getConfig as JSON. Gson reads fields by reflection, so
         * the private showBaseMap and CorrectionAngle are included along with the public ones.
         */
        public String BASE_URL;
        public boolean FollowRotationAngle;
        public String username;
        public String password;
        public String WebSocket;
        public int category;
        public int carId;
        public String BASE_type;
        private boolean showBaseMap;
        private int CorrectionAngle;
        public int bidId;
        public int workzoneId;
    }

    //h5是否加载完毕标志
    private AtomicBoolean isLoadedAllData = new AtomicBoolean(false);
    public class JsBridge {
        @JavascriptInterface
        public void onHistoryDataLoaded() {
            LogToFile.e(TAG, "onHistoryDataLoaded");
            isLoadedAllData.set(true);
        }

        /**
         * When the map reports completion, work starts again through autoStart. onCreate also
         * calls autoStart, so opening the screen can launch two NewStartTask runs for the same
         * site interval.
         */
        @JavascriptInterface
        public void TJMapComplete() {
            LogToFile.e(TAG, "TJMapComplete");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoStart();
                }
            });
        }
        /**
         * Stores the page's rotation choice in ConfigUtil. getConfig reads it back as
         * FollowRotationAngle the next time the page asks.
         */
        @JavascriptInterface
        public void setFollowRotationAngle(boolean isFollow) {
            //设置是否旋转地图[true(保持车头向上固定旋转地图角度)，false(不旋转)]
            LogToFile.e(TAG, "FollowRotationAngle:" + isFollow);
            ConfigUtil.getInstance().setDisplayRotary(isFollow);
        }

        @JavascriptInterface
        public void error(String tag, String msg) {
            LogToFile.e(TAG, tag + ":" + msg);
        }

        @JavascriptInterface
        public void log(String tag, String msg) {
            LogToFile.d(TAG, tag + ":" + msg);
        }

        /**
         * Builds the page's configuration from ConfigUtil and the operator name. carId and
         * category are parsed as integers, so a non-numeric user name throws. The catch logs the
         * error and returns null to the page.
         */
        @JavascriptInterface
        public String getConfig() {
            // json starts as null, and the catch sets it back to null, so the page receives null
            // whenever building or serializing fails.
            String json = null;
            try {
                String carId = SysOperator.getUserName();
                String type = "1";
                String userName = ConfigUtil.getInstance().getDisplayUserNameH5();
                String password = ConfigUtil.getInstance().getDisplayPasswordH5();
                String socket = ConfigUtil.getInstance().getDisplaySocketH5();
                String serverUrl = ConfigUtil.getInstance().getDisplayUrlH5();

                WebConfigBean config = new WebConfigBean();
                config.carId = Integer.parseInt(carId);
                config.category = Integer.parseInt(type);
                config.WebSocket = socket;
                config.username = userName;
                config.FollowRotationAngle = ConfigUtil.getInstance().getDisplayRotary();
                config.password = password;
                config.BASE_URL = serverUrl;
                config.BASE_type = "1.0";
                config.showBaseMap = false;
                Gson gson = GsonUtil.build();
                json = gson.toJson(config);
                //配置中含密码，不写入日志
                LogToFile.d(TAG, "getConfig");
            } catch (Exception ex) {
                LogToFile.e(TAG, "getConfig Exception:" + ex.getMessage());
                json = null;
            }
            return json;
        }
    }

    /**
     * Night mode is applied before setContentView, so the layout inflates in the chosen mode.
     * initView must run first because initDisplay, bind and initMenu all touch its views. initMenu
     * runs after initDisplay, so the task name ends up white rather than black.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNight = ConfigUtil.getInstance().getNight();
        BaseApp.updateNightMode(isNight);
        setContentView(R.layout.activity_web_horizontial);
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true, true);
        initView();
        initDisplay();
        bind();
        initMenu();
        autoStart();
    }

    /**
     * 初始化设置Web显示
     */
    private void initDisplay() {
        // Leaves only the WebView and the status panels in view. The native legend and the zoom,
        // night, screen, locate and rotate buttons are hidden, but their click listeners stay
        // registered.
        mTvTaskName.setTextColor(Color.BLACK);
        webView.setVisibility(View.VISIBLE);
        legendView.setViewVisibility(View.INVISIBLE);
        mBtnLocationZoom.setVisibility(View.INVISIBLE);
        mBtnMinusZoom.setVisibility(View.INVISIBLE);
        mBtnPlusZoom.setVisibility(View.INVISIBLE);
        mBtnNight.setVisibility(View.INVISIBLE);
        mBtnScreen.setVisibility(View.INVISIBLE);
        mBtnRotary.setVisibility(View.INVISIBLE);
    }

    private String generateUrl(String carId, String siteIntervalId) {
        String username = ConfigUtil.getInstance().getDisplayUserName();
        String password = ConfigUtil.getInstance().getDisplayPassword();
        String target = ConfigUtil.getInstance().getDisplayTarget();
        String url = ConfigUtil.getInstance().getDisplayUrl();
        String result = url;
        if (!TextUtils.isEmpty(siteIntervalId)
                && !TextUtils.isEmpty(carId)) {
            result = url + "/#/transit_nopass?name=" + username + "&password=" + password + "&target=" + target + "&id=" + siteIntervalId + "&carId=" + carId + "&type=1";
        }
        return result;
    }

    /**
     * The legend and speed warning are reloaded on every resume, so changes to their stored
     * settings made while another screen was on top take effect on return.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    protected void onResume() {
        super.onResume();
        initLegend();
        initSpeedWarn();
    }

    /**
     * Starts work for the site interval saved in SysOperator, which is the one picked in the task
     * list or made by CreateTask. With no saved id it only shows a toast. The HUD built here is
     * shown by NewStartTask.onPreExecute, and exceptions are only logged.
     */
    private void autoStart() {
        try {
            KProgressHUD dialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.main_await))
                    .setDetailsLabel(getString(R.string.main_data_loading));
            String uuid = SysOperator.getSiteIntervalId();
            if (!TextUtils.isEmpty(uuid)) {
                NewStartTask newStartTask = new NewStartTask(dialog);
                newStartTask.execute(uuid);
            } else {
                ToastUtil.showMsg("当前无有效任务");
            }
        } catch (Exception ex) {
            Log.e(TAG, "autoStart:" + ex.getMessage());
        }
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        // Resets the task name and the status texts to their placeholder labels in white.
        // NewStopTask also calls this after work stops, which overwrites the last live values.
        mTvTaskName.setTextColor(getResources().getColor(R.color.white));
        mTvTaskName.setText(getResources().getString(R.string.bulldozer_taskname));
        tvSpeed.setTextColor(getResources().getColor(R.color.white));
        tvSpeed.setText(getResources().getString(R.string.bulldozer_speed));
        tvVcv.setTextColor(getResources().getColor(R.color.white));
        tvVcv.setText(getResources().getString(R.string.bulldozer_vcv));
        tvDynamic.setTextColor(getResources().getColor(R.color.white));
        tvDynamic.setText(getResources().getString(R.string.bulldozer_dynamic));
        tvDltaValue.setTextColor(getResources().getColor(R.color.white));
        tvDltaValue.setText(getResources().getString(R.string.bulldozer_left));
    }

    /**
     * Finds the views, sets up the WebView, adds the bridge, loads the bundled page and wires the
     * click listeners. addJavascriptInterface comes before loadUrl so that AndroidBridge exists as
     * soon as the page's scripts run.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        legendView = findViewById(R.id.legend_web);
        initLegend();

        webView = findViewById(R.id.webview_web);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG, "加载进度:" + newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants geolocation to any origin that asks. The retain argument is false, so the
                // grant is not remembered between requests.
                callback.invoke(origin, true, false);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制网页在WebView中去打开，如果为false调用系统浏览器或第三方浏览器
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }


        });
        // The page needs JavaScript and DOM storage. LOAD_NO_CACHE makes each load fetch its
        // resources fresh instead of using the cache.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上開啟混合模式加載
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //允许调试web内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> cls = Class.forName("android.webkit.WebView");
                Method m = cls.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(null, true);
                }
            } catch (Exception e) {
                LogToFile.e(TAG, "允许javascript出错:" + e.getMessage());
            }
        }
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放，启用WebView内置的缩放组件
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        //显示原生的缩放控件
        webSettings.setDisplayZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //允许file协议页面访问任意来源
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        //设置滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //多窗口
        webView.getSettings().setSupportMultipleWindows(true);
        //允许在此 WebView 中调试 Web 内容
        WebView.setWebContentsDebuggingEnabled(true);
        // The page reaches this object as window.AndroidBridge and calls getConfig,
        // onHistoryDataLoaded, TJMapComplete and the logging methods through it.
        JsBridge jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "AndroidBridge");
        webView.loadUrl("file:///android_asset/TJMap/TJMap.html");
        // Being set last, this client handles navigation. Every URL of any scheme is loaded in
        // this WebView, and the call always returns true.
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
             * 则返回true, 不接管则返回false
             * @param view
             * @param url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogToFile.e(TAG, "shouldOverrideUrlLoading:" + url);
                view.loadUrl(url);
                return true;
            }

            /**
             * 在页面加载完毕时回调
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                LogToFile.e(TAG, "onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
                LogToFile.e(TAG, "ssl证书错误:" + sslError.getPrimaryError());
                super.onReceivedSslError(view, sslErrorHandler, sslError);
            }
        });

        mBtnScreen = findViewById(R.id.btn_screen_web);
        mBtnNight = findViewById(R.id.btn_night_web);
        mBtnPlusZoom = findViewById(R.id.btn_pluszoom_web);
        mBtnMinusZoom = findViewById(R.id.btn_minuszoom_web);
        mBtnRotary = findViewById(R.id.btn_rotary_web);
        mBtnLocationZoom = findViewById(R.id.btn_locationzoom_web);
        mBtnMenu = findViewById(R.id.btn_menu_web);
        mBtnTaskList = findViewById(R.id.btn_tasklist_web);
        mTvTaskName = findViewById(R.id.tv_taskName_web);
        mBtnAddList = findViewById(R.id.btn_addtask_web);

        // Creating a task is refused while work runs. On confirm, the entered TaskModel goes to
        // CreateTask, which registers it on the server or locally and makes it current. Work is
        // not started by this.
        mBtnAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workEnum == WorkEnum.STOP) {
                    ToastUtil.showMsg("请先停止当前作业");
                } else {
                    final AddTaskDialog addTaskDialog = new AddTaskDialog();
                    addTaskDialog.setCallBack(new AddTaskDialog.DialogInputCallBack() {
                        @Override
                        public void confirm(TaskModel value, AddTaskDialog dialog) {
                            dialog.dismissDialog();
                            //开启新任务
                            KProgressHUD hud = KProgressHUD.create(Activity4Web_H.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.main_await)).setDetailsLabel(getString(R.string.main_data_loading));
                            CreateTask task = new CreateTask(hud);
                            task.execute(value);
                        }

                        @Override
                        public void cancel(AddTaskDialog dialog) {
                            dialog.dismissDialog();
                        }
                    });
                    addTaskDialog.show();
                }
            }
        });

        llDltaValue = findViewById(R.id.ll_left_web);
        ivDltaValue = findViewById(R.id.iv_left_web);
        tvDltaValue = findViewById(R.id.tv_left_web);

        llSpeed = findViewById(R.id.ll_speed_web);
        ivSpeed = findViewById(R.id.iv_speed_web);
        tvSpeed = findViewById(R.id.tv_speed_web);
        llVcv = findViewById(R.id.ll_vcv_web);
        ivVcv = findViewById(R.id.iv_vcv_web);
        tvVcv = findViewById(R.id.tv_vcv_web);
        llDynamic = findViewById(R.id.ll_dynamic_web);
        ivDynamic = findViewById(R.id.iv_dynamic_web);
        tvDynamic = findViewById(R.id.tv_dynamic_web);
        llOnline = findViewById(R.id.ll_online_web);
        ivOnline = findViewById(R.id.iv_online_web);
        tvOnline = findViewById(R.id.tv_online_web);

        // The status panels and buttons share the activity's onClick. Ids without a case there
        // fall to default and do nothing.
        llDynamic.setOnClickListener(this);
        llOnline.setOnClickListener(this);
        llDltaValue.setOnClickListener(this);
        llSpeed.setOnClickListener(this);
        llVcv.setOnClickListener(this);

        mBtnWork = findViewById(R.id.btn_work_web);
        mBtnSys = findViewById(R.id.btn_systask_web);

        mBtnSys.setOnClickListener(this);
        mBtnWork.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mBtnNight.setOnClickListener(this);
        mBtnPlusZoom.setOnClickListener(this);
        mBtnMinusZoom.setOnClickListener(this);
        mBtnRotary.setOnClickListener(this);
        mBtnLocationZoom.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnTaskList.setOnClickListener(this);
    }

    /**
     * 初始化显示类型
     */
    private void initLegend() {
        // Reads the PASSCOUNT legend rows from DB_BASE and turns each into a colour band from
        // Start to End. If DB_BASE is missing, the legend keeps its previous data.
        // Float.parseFloat throws for a non-numeric bound, and nothing here catches it.
        BaseDbComponent db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        List<SectionColor> colors = new ArrayList<>();
        if (db != null) {
            LegendDao legendDao = new LegendDaoImpl();
            SqlParam legendSql = new SqlParam.Builder("Legend").selection("LegendType = ?", new String[]{String.valueOf(LayerTypeEnum.PASSCOUNT.getIndex())}).build();
            List<LegendModel> list = legendDao.query(legendSql);
            for (LegendModel legendModel : list) {
                SectionColor color = new SectionColor();
                color.color = legendModel.getLegendColor();
                color.Start = Float.parseFloat(legendModel.getLegendStart());
                color.End = Float.parseFloat(legendModel.getLegendEnd());
                colors.add(color);
            }
            legendView.setData(colors);
        }
    }

    /**
     * 初始化报警器
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void initSpeedWarn() {
        // Both values are read on every call, so turning the warning off in settings also stops
        // the red text and alarm in the WORKING case.
        speedCount = ConfigUtil.getInstance().getSpeed();
        isWarnSpeed = ConfigUtil.getInstance().getSpeedWarn();
        if (isWarnSpeed) {
            int position = ConfigUtil.getInstance().getSpeedPosition();
            // Position 0 picks the bundled warn sound. Any other position picks a system
            // notification ringtone at index position − 1, so position 3 gives index 2. When the
            // warning is off, an earlier ringtone is kept but never played, because the WORKING
            // case checks isWarnSpeed first.
            if (position == 0) {
                Uri soundUrl = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.warn);
                ringtone = RingtoneManager.getRingtone(this, soundUrl);
                ringtone.setLooping(false);
                ringtone.setVolume(1F);
            } else {
                RingtoneManager manager = new RingtoneManager(this);
                manager.setStopPreviousRingtone(true);
                //设置获取铃声类型为消息铃声
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = manager.getRingtone(position - 1);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind() {
        // First asks for the current state of every sensor, then subscribes under TAG for later
        // changes. Both paths go through judge, so the icons are right even before the first
        // change arrives.
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            //从服务器中获取现存状态
            node.reqSensorServerState(new IRespSensorState() {
                @Override
                public void respState(String s, SensorDeviceState sensorDeviceState) {
                    judge(sensorDeviceState);
                }
            });
            node.bindSubject(TAG, new ServerNodeObserver() {
                @Override
                public void notifyDeviceState(SensorDeviceState sensorDeviceState) {
                    judge(sensorDeviceState);
                }

            });
        }
    }

    /**
     * Removes the subscription made in bind under the same TAG. onDestroy calls it before super so
     * no state reaches mHandler after the views go away.
     */
    private void unBind() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            node.unBindSubject(TAG);
        }
    }

    /**
     * Passes only the states judgeInterval lets through. It maps the device key to a message code
     * and posts the state enum to mHandler, which owns all view updates. Keys other than SYS, TJS
     * and BOARD are ignored.
     */
    private void judge(SensorDeviceState deviceState) {
        boolean isDisplay = judgeInterval(deviceState);
        if (isDisplay) {
            String key = deviceState.getDeviceKey();
            switch (key) {
                case "SYS":
                    Message sysMsg = Message.obtain();
                    sysMsg.what = SYS;
                    sysMsg.obj = DeviceStateEnum.int2map(deviceState.getType());
                    mHandler.sendMessage(sysMsg);
                    break;
                case "TJS":
                    Message tjsMsg = Message.obtain();
                    tjsMsg.what = TJS;
                    tjsMsg.obj = DeviceStateEnum.int2map(deviceState.getType());
                    mHandler.sendMessage(tjsMsg);
                    break;
                case "BOARD":
                    Message boardMsg = Message.obtain();
                    boardMsg.what = BOARD;
                    boardMsg.obj = DeviceStateEnum.int2map(deviceState.getType());
                    mHandler.sendMessage(boardMsg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 限制MSG显示间隔
     *
     * @return
     */
    private boolean judgeInterval(SensorDeviceState deviceState) {
        // Only RECV is throttled, per device key. Other states always pass and leave the map
        // alone. A RECV passes when nothing is stored for its key or its timestamp is at least
        // INTERVAL from the stored one, and only states that pass are stored. For times 1000, 1500
        // and 2100: 1000 shows, 1500 is 500 away and is dropped, and 2100 is 1100 away from 1000
        // and shows.
        String sensorKey = deviceState.getDeviceKey();
        int type = deviceState.getType();
        boolean isDisplay = true;
        DeviceStateEnum stateEnum = DeviceStateEnum.int2map(type);
        if (stateEnum == DeviceStateEnum.RECV) {
            SensorDeviceState old = deviceRecvMap.get(sensorKey);
            if (old != null) {
                // Math.abs measures an older timestamp the same way as a newer one, so an
                // out-of-order state inside the gap is also dropped.
                if (Math.abs(deviceState.getTimestamp() - old.getTimestamp()) < INTERVAL) {
                    isDisplay = false;
                } else {
                    SensorDeviceState clone = deviceState.clone();
                    deviceRecvMap.put(sensorKey, clone);
                }
            } else {
                SensorDeviceState clone = deviceState.clone();
                deviceRecvMap.put(sensorKey, clone);
            }
        }
        return isDisplay;
    }

    @Override
    public void onClick(View v) {
        // The work button needs a current task. In START it runs NewStartTask with that task's id,
        // and in STOP it runs NewStopTask. The stop HUD is shown here because NewStopTask has no
        // onPreExecute to show it.
        switch (v.getId()) {
            case R.id.btn_work_web:
                if (currentTask == null) {
                    ToastUtil.showMsg("请先选择任务");
                } else {
                    switch (workEnum) {
                        case START:
                            String uuid = currentTask.getSiteIntervalId();
                            KProgressHUD startDialog = KProgressHUD.create(Activity4Web_H.this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel(getString(R.string.main_await))
                                    .setDetailsLabel(getString(R.string.main_data_loading));
                            NewStartTask newStartTask = new NewStartTask(startDialog);
                            newStartTask.execute(uuid);
                            break;
                        case STOP:
                            KProgressHUD stopDialog = KProgressHUD.create(Activity4Web_H.this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel(getString(R.string.main_await))
                                    .setDetailsLabel(getString(R.string.main_save_data));
                            stopDialog.show();
                            NewStopTask newStopTask = new NewStopTask(stopDialog);
                            newStopTask.execute();
                            break;
                    }
                }
                break;
            // Lists the cars known to the sys component. Picking one only closes the dialog.
            case R.id.btn_systask_web:
                KProgressHUD carsDialog = new KProgressHUD(this);
                carsDialog.setLabel("加载中...");
                LoadAllSysCar loadAllSysCar = new LoadAllSysCar(carsDialog);
                loadAllSysCar.execute();
                break;
            // Switching tasks is refused while work runs, because NewStopTask reads currentTask to
            // leave the task on the server and would otherwise leave a different one.
            case R.id.btn_tasklist_web:
                if (workEnum == WorkEnum.STOP) {
                    ToastUtil.showMsg("请先停止当前任务");
                } else {
                    KProgressHUD tasksDialog = new KProgressHUD(this);
                    tasksDialog.setLabel("加载中...");
                    LoadAllTask loadAllTask = new LoadAllTask(tasksDialog);
                    loadAllTask.execute();
                }
                break;
            case R.id.btn_menu_web:
                try {
                    DialogMenu dialogMenu = new DialogMenu();
                    dialogMenu.setDialogMenuCallBack(menuCallback);
                    dialogMenu.show();
                } catch (Exception ex) {
                    Log.e("Dialog", "菜单弹出异常:" + ex.getMessage());
                }
                break;
            // Confirming stores the inverted night flag, which onCreate reads on the next launch,
            // and then throws IllegalStateException out of the dialog callback. The flag is
            // written before the throw.
            case R.id.btn_night_web:
                final DialogTip dialogTip = new DialogTip();
                dialogTip.setTitle("模式切换");
                dialogTip.setMessage("是否切换为" + (isNight ? "日间模式" : "夜间模式") + ",确认后系统将自动重启");
                dialogTip.setIsShowCancel(View.VISIBLE);//显示取消
                dialogTip.setIsShowConfirm(View.VISIBLE);//显示确认
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        ConfigUtil.getInstance().setNight(!isNight);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("切换模式，重启系统");
                    }

                    @Override
                    public void cancel() {
                        dialogTip.dismissDialog();
                    }
                });
                dialogTip.show();
                break;
            default:
                break;
        }
    }

    /**
     * 构建压实参数
     *
     * @return
     */
    private PassCountFieldHelper initPassCountField() {
        // Parameters of the pass-count field for the PASSCOUNT layer that NewStartTask builds.
        return new PassCountFieldHelper(-1);
    }

    /**
     * Keeps currentTask and the title label in step. A null task, or a task with a null name,
     * shows an empty title. Because it touches a view, callers on background threads go through
     * runOnUiThread.
     */
    private void updateCurrentTask(TaskModel entity) {
        currentTask = entity;
        if (currentTask != null) {
            mTvTaskName.setText(currentTask.getName() == null ? "" : currentTask.getName());
        } else {
            mTvTaskName.setText("");
        }
    }

    /**
     * Unsubscribes from sensor state before super.onDestroy, then ends the whole process with
     * System.exit, so nothing of this screen outlives it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onDestroy() {
        unBind();
        super.onDestroy();
        System.exit(0);
    }

    /**
     * The home key event is consumed by returning true. Every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On every focus change, the status-bar panels are collapsed by calling collapsePanels on
     * StatusBarManager through reflection. Any failure is printed and ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Object service = this.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusBarManager.getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the task with the given site interval id, joins it on the server, prepares the tile
     * source and restores the last track order number and direction. It then builds the
     * CompactionComponent that onPostExecute binds to the bulldozer bus. It returns null on any
     * failure, including when no task has that id.
     */
    @SuppressLint("StaticFieldLeak")
    class NewStartTask extends AsyncTask<String, Void, CompactionComponent> {

        private KProgressHUD dialog;
        /**
         * orderNum and lastDir come from the newest SysTrack row of the task. They stay 0 when the
         * task has no track yet.
         */
        private int orderNum;
        private int lastDir;

        NewStartTask(KProgressHUD dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(dialog);
        }

        @Override
        protected CompactionComponent doInBackground(String... strings) {
            CompactionComponent workShop = null;
            try {
                String uuid = strings[0];
                SqlParam taskSql = new SqlParam.Builder("TaskModel").selection("SiteIntervalId = ?", new String[]{uuid}).build();
                // Writes the activity's currentTask from this background thread. The check below
                // reads it right after the query call, so the result depends on the callback
                // having run within that call.
                CanBus.Instance().getDb().getDb("DB_BASE").query(taskSql, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        TaskModel entity = new TaskModel();
                        entity.fromDdCursor(cursor);
                        currentTask = entity;
                    }

                    @Override
                    protected void queryEmptyReal(String info) {
                        currentTask = null;
                    }
                });
                if (currentTask != null) {
                    TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm().get("SSM_TASK");
                    if (taskServer != null) {
                        ReqJoinOrOutTask entity = new ReqJoinOrOutTask();
                        // Both the user name and the site interval id are parsed as integers. A
                        // non-numeric value throws, is caught below, and makes the start fail.
                        entity.setCarId(Integer.valueOf(SysOperator.getUserName()));
                        entity.setTaskId(Integer.parseInt(uuid));
                        Gson gson = GsonUtil.build();
                        String json = gson.toJson(entity);
                        // The join result is only shown as a toast. A failed join does not stop
                        // the start.
                        taskServer.TaskJoin(json, new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                ToastUtil.showMsg("加入任务成功:" + data);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                ToastUtil.showMsg("加入任务失败:" + errorMsg);
                            }
                        });
                    }
                    // The tile source reads DB_TILE for this task, with a PASSCOUNT layer added
                    // and made current, and loads its CAD data asynchronously.
                    TileDbComponent tdb = (TileDbComponent) CanBus.Instance().getDb().getDb("DB_TILE");
                    TMS ds = new TMS(tdb, uuid);
                    PassCountLayer pc = new PassCountLayer(uuid, LayerTypeEnum.PASSCOUNT, initPassCountField());
                    ds.addLyaer(LayerTypeEnum.PASSCOUNT.getIndex(), pc);
                    ds.setCurrentLayer(LayerTypeEnum.PASSCOUNT.getIndex());
                    ds.asynLoadCADData();
                    // Takes only the newest track row of this task, ordered by OrderNum descending
                    // with limit 1, so the component continues numbering after it.
                    SqlParam sqlParam = new SqlParam.Builder("SysTrack").selection("SiteIntervalId = ?", new String[]{uuid}).limit("1").orderBy("OrderNum desc").build();
                    CanBus.Instance().getDb().getDb("DB_SYS").query(sqlParam, new QueryCallback() {
                        @Override
                        protected void queryReal(Cursor cursor) {
                            SysTrackModel model = new SysTrackModel();
                            model.fromDdCursor(cursor);
                            orderNum = model.OrderNum;
                            lastDir = model.IsForward;
                            Log.d(TAG, "当前OrderNum为:" + orderNum);
                        }

                        @Override
                        protected void queryEmptyReal(String content) {
                            Log.d(TAG, "当前OrderNum为0");
                        }
                    });
                    // The left, right and center blade set-ups from config are passed to the
                    // component in left, center, right order.
                    BladeModelSet left = ConfigUtil.getInstance().getBladeLeftMoudleSet();
                    BladeModelSet right = ConfigUtil.getInstance().getBladeRightMoudleSet();
                    BladeModelSet center = ConfigUtil.getInstance().getBladeCenterMoudleSet();
                    // The direction judge starts from the stored IsForward value of the newest
                    // track row, or from 0 when there is none.
                    JudgeDir dir = new JudgeDir(lastDir, null);
                    float base = currentTask.getElevation();
                    int type = currentTask.getType();
                    String siteIntervalId = currentTask.getSiteIntervalId();
                    int workShopId = 0;
                    int workShotSplite = 0;
                    // Type 1 tasks use their site interval id, parsed as an integer, as the
                    // workshop id. Other types use 0. workShotSplite is always 0.
                    if (type == 1) {
                        workShopId = Integer.parseInt(siteIntervalId);
                    } else {
                        workShopId = 0;
                    }
                    boolean isOpenFre = ConfigUtil.getInstance().getIsOpenFreCommon();
                    float weakMin = ConfigUtil.getInstance().getWeakMinCommon();
                    float weakMax = ConfigUtil.getInstance().getWeakMaxCommon();
                    float heavyMin = ConfigUtil.getInstance().getHeavyMinCommon();
                    float heavyMax = ConfigUtil.getInstance().getHeavyMaxCommon();
                    // The vibration-mode thresholds come from the common config and are passed in
                    // weak-min, weak-max, heavy-min, heavy-max order.
                    JudgeDynamic judgeDynamic = new JudgeDynamic(isOpenFre, weakMin, weakMax, heavyMin, heavyMax);
                    // Argument order: workshop id, split, starting order number, base elevation,
                    // the three blade sets, then the direction and dynamic judges.
                    workShop = new CompactionComponent(workShopId, workShotSplite, orderNum, base, left, center, right, dir, judgeDynamic);
                }
            } catch (Exception ex) {
                LogToFile.e(TAG, "NewStartTask Exception:" + ex.getMessage());
            }
            return workShop;
        }

        /**
         * Runs on the UI thread. On success it binds the component as the data source, subscribes
         * under TAG (the key NewStopTask unbinds), switches workEnum to STOP and sends the dam id
         * to the page. On failure it clears the task and the history flag. The HUD is dismissed in
         * finally in both cases.
         */
        @Override
        protected void onPostExecute(CompactionComponent workShop) {
            try {
                if (workShop != null) {
                    CanBus.Instance().getBullozer().bindDataSource(workShop, new RegistryCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            Log.d(TAG, "onSuccess:" + s);
                        }

                        @Override
                        public void onError(String error) {
                            Log.d(TAG, "onError:" + error);
                        }
                    });

                    CanBus.Instance().getBullozer().getBulldozer().bindBulldozerObserver(TAG, new CompactionObserver() {
                        @Override
                        public void ownerDisplayNotify(float speed, float vcv, int isDynamic) {
                            // Display throttle: with updateWorkTime at 10,000 ms, a call at 10,800
                            // is skipped, and a call at 11,001 is sent and becomes the new base.
                            if (System.currentTimeMillis() - updateWorkTime > INTERVAL) {
                                Message msg = Message.obtain();
                                msg.what = WORKING;
                                Bundle bundle = new Bundle();
                                bundle.putFloat(SPEED, speed);
                                bundle.putFloat(VCV, vcv);
                                bundle.putInt(ISDYNAMIC, isDynamic);
                                msg.obj = bundle;
                                mHandler.sendMessage(msg);
                                updateWorkTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void ownerDataNotify(String deviceId, SysTrackModel data) {
                            // Track points are dropped until the page reports its history loaded,
                            // and dropped again once a stop or a failed start clears the flag.
                            if (isLoadedAllData.get()) {
                                Message msg = Message.obtain();
                                msg.obj = data;
                                msg.what = DATA;
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
                    // workEnum becomes STOP only after both bindings have been requested, so the
                    // work button offers stop only once a component is bound.
                    workEnum = WorkEnum.STOP;
                    mBtnWork.setText(workEnum.info);
                    updateCurrentTask(currentTask);
                    if (!isMapView) {
                        String damId = currentTask.getSiteIntervalId();
                        // Built by string concatenation, so id 12 gives {"damId":"12"}, which is
                        // then passed as a quoted string to onDamIdUpdate.
                        String json = "{\"damId\":\"" + damId + "\"}";
                        webView.evaluateJavascript("javascript:onDamIdUpdate('" + json + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d(TAG, "返回内容:" + value);
                            }
                        });
                    }
                } else {
                    // With currentTask cleared, the work button refuses to act until a task is
                    // chosen again. autoStart can still run from the saved id.
                    currentTask = null;
                    updateCurrentTask(null);
                    isLoadedAllData.set(false);
                    ToastUtil.showMsg("任务开始失败");
                }
            } catch (Exception ex) {
                LogToFile.e(TAG, "NewStartTask Exception:" + ex.getMessage());
            } finally {
                DialogUtils.dimissDialog(dialog);
            }
        }
    }

    /**
     * After a one-second wait, leaves the current task on the server, removes the bulldozer
     * observer and unbinds the data source. onPostExecute resets the UI whatever the result.
     */
    @SuppressLint("StaticFieldLeak")
    class NewStopTask extends AsyncTask<Void, Integer, Boolean> {
        private KProgressHUD _dialog;

        NewStopTask(KProgressHUD dialog) {
            this._dialog = dialog;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean success = false;
            try {
                Thread.sleep(1000);
                // currentTask is non-null here because onClick starts this task only when it is
                // set.
                String uuid = currentTask.getSiteIntervalId();
                TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm().get("SSM_TASK");
                if (taskServer != null) {
                    ReqJoinOrOutTask entity = new ReqJoinOrOutTask();
                    entity.setCarId(Integer.valueOf(SysOperator.getUserName()));
                    entity.setTaskId(Integer.parseInt(uuid));
                    Gson gson = GsonUtil.build();
                    String json = gson.toJson(entity);
                    taskServer.TaskOut(json, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            ToastUtil.showMsg("退出任务成功");
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil.showMsg("退出任务失败");
                        }
                    });
                }
                // Removes the observer registered in NewStartTask.onPostExecute under the same
                // TAG.
                CanBus.Instance().getBullozer().getBulldozer().unBindBulldozerObserver(TAG);
                //重置数据源
                CanBus.Instance().getBullozer().unBindDataSource(new RegistryCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d(TAG, "onSuccess:" + s);
                    }

                    @Override
                    public void onError(String error) {
                        Log.d(TAG, "onError:" + error);
                    }
                });
                // success is reached only when the sleep was not interrupted. onPostExecute does
                // not look at it.
                success = true;
            } catch (InterruptedException e) {
                Log.e(TAG, "NewStopTask Exception:" + e.getMessage());
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The work state and labels go back to idle, and the history flag is cleared, so after
            // the next start the page has to report its history again before track points flow.
            // onClear empties the page.
            _dialog.dismiss();
            workEnum = WorkEnum.START;
            mBtnWork.setText(workEnum.info);
            initMenu();
            isLoadedAllData.set(false);
            if (!isMapView) {
                webView.evaluateJavascript("javascript:onClear()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "返回内容:" + value);
                    }
                });
            }
        }
    }

    /**
     * Registers a new task: on the server when a TaskServer exists, otherwise locally with the
     * task's own id. Either way the task is stored in TaskModel, saved as the current site
     * interval and shown as current. Work is not started.
     */
    @SuppressLint("StaticFieldLeak")
    private class CreateTask extends AsyncTask<TaskModel, Void, Void> {
        private KProgressHUD dialog;
        /**
         * Outcome text that every branch appends to and onPostExecute shows as a toast. It holds
         * the server result only if the callback has appended it by the time doInBackground
         * returns.
         */
        private String msg = "创建任务:";

        CreateTask(KProgressHUD dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(dialog);
        }

        @Override
        protected Void doInBackground(TaskModel... tasks) {
            try {
                TaskModel task = tasks[0];
                TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm().get("SSM_TASK");
                if (taskServer != null) {
                    String title = task.getName();
                    String beginTime = TimeConvert.getDateToString(task.getBeginTime());
                    float elevation = task.getElevation();
                    ReqCreateTask req = new ReqCreateTask();
                    req.setTitle(title);
                    req.setBeginTime(beginTime);
                    req.setBaseEvolution(elevation);
                    Gson gson = GsonUtil.build();
                    String json = gson.toJson(req);
                    taskServer.TaskCreate(json, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // gson is the local built above, captured by this callback.
                            RespCreateTask entity = gson.fromJson(data, RespCreateTask.class);
                            // A code of 200 means the response data is the new site interval id.
                            // It is copied into the task before storing, so the local row and
                            // SysOperator both use the server id.
                            if (entity.getCode() == 200) {
                                String id = entity.getData();
                                task.setSiteIntervalId(id);
                                SysOperator.setSiteIntervalId(id);
                                SysOperator.saveConfig();

                                SqlParam sql = new SqlParam.Builder("TaskModel").build();
                                BaseDbComponent db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
                                if (db != null) {
                                    // Inserts one row with the REPLACE strategy, taking its values
                                    // from task.getContentValues for index 0.
                                    db.insert(sql, 0, 1, Strategy.REPLACE, new InsertCallback() {
                                        @Override
                                        public ContentValues insertReal(int index) {
                                            return task.getContentValues();
                                        }
                                    });
                                    currentTask = task;
                                    // updateCurrentTask touches a view, so it is posted to the UI
                                    // thread from this callback.
                                    runOnUiThread(() -> updateCurrentTask(task));
                                    msg += "服务器创建成功";
                                } else {
                                    msg += "写入失败";
                                }
                            } else {
                                msg += "请求失败";
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            msg += "" + errorMsg;
                        }
                    });
                } else {
                    // Without a task server, the id already on the TaskModel is used unchanged, so
                    // it must already be set by whoever built the task.
                    String id = task.getSiteIntervalId();
                    SysOperator.setSiteIntervalId(id);
                    SysOperator.saveConfig();

                    SqlParam sql = new SqlParam.Builder("TaskModel").build();
                    BaseDbComponent db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
                    if (db != null) {
                        db.insert(sql, 0, 1, Strategy.REPLACE, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int index) {
                                return task.getContentValues();
                            }
                        });
                        currentTask = task;
                        runOnUiThread(() -> updateCurrentTask(task));
                        msg += "本地创建成功";
                    } else {
                        msg += "写入失败";
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "CreateTask Exception:" + ex.getMessage());
            }
            return null;
        }

        /**
         * Shows whatever msg holds when the background step ends, and dismisses the HUD inside the
         * same try.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                ToastUtil.showMsg(msg);
                DialogUtils.dimissDialog(dialog);
            } catch (Exception ex) {
                Log.e(TAG, "CreateTask Exception:" + ex.getMessage());
            }
        }
    }

    /**
     * Shows a HUD while the background step waits two seconds, then asks ActivityManager to exit
     * the app. doInBackground always returns true, even if the sleep is interrupted.
     */
    @SuppressLint("StaticFieldLeak")
    private class ExitTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD dialog;

        ExitTask(KProgressHUD dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(dialog);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Thread.sleep(2000);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                DialogUtils.dimissDialog(dialog);
                ActivityManager.getInstance().AppExit(BaseApp.mContext);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
        }
    }

    /**
     * Copies the values of the sys component's car map into a list in the background, then shows
     * them in DialogSysCars. isOk is false only when there is no sys component.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAllSysCar extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;
        private List<SysCar> cars;
        private boolean isOk = false;

        public LoadAllSysCar(KProgressHUD dialog) {
            this.hud = dialog;
            cars = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            cars.clear();
            SysComponent sysComponent = CanBus.Instance().getSys().getSysComponent();
            if (sysComponent != null) {
                ConcurrentHashMap<String, SysCar> maps = sysComponent.getCars();
                // The values are added to a separate list, so the dialog shows the cars present at
                // this moment.
                cars.addAll(maps.values());
                isOk = true;
            }
            return isOk;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            DialogUtils.dimissDialog(hud);
            // A successful load shows the dialog even when the list is empty.
            if (aBoolean) {
                DialogSysCars dialog = new DialogSysCars();
                dialog.setCallBack(new DialogSysCars.ITaskListCallBack() {
                    @Override
                    public void selected(int position, SysCar value, Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.setData(cars);
                dialog.show();
                ToastUtil.showMsg("加载完成");
            } else {
                ToastUtil.showMsg("加载失败");
            }
        }
    }

    /**
     * Fetches the task list from the server when a TaskServer exists (type 1), or else from local
     * TaskModel rows (type 0). type tells DialogTaskList2 which kind of list it shows.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAllTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;
        private List<TaskModel> tasks;
        private boolean isOk = false;
        private RespSubProjectListBean respTaskListBean;
        private int type;

        LoadAllTask(KProgressHUD dialog) {
            this.hud = dialog;
            tasks = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            tasks.clear();
            TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm().get("SSM_TASK");
            if (taskServer != null) {
                type = 1;
                // With per-car lists enabled, the list is requested by user name. An empty name
                // makes no request, so isOk stays false and loading reports failure.
                boolean isOpenTsak4Car = ConfigUtil.getInstance().getIsOpenTask4CarCommon();
                if (isOpenTsak4Car) {
                    String userName = SysOperator.getUserName();
                    if (!TextUtils.isEmpty(userName)) {
                        taskServer.TaskList4Car(userName, new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                Gson gson = GsonUtil.build();
                                respTaskListBean = gson.fromJson(data, RespSubProjectListBean.class);
                                // isOk becomes true only for code 200. The callback sets it, so
                                // the value doInBackground returns depends on the callback having
                                // run before the return.
                                if (respTaskListBean.getCode() == 200) {
                                    isOk = true;
                                } else {
                                    isOk = false;
                                }
                                LogToFile.e(TAG, "onSuccess:" + data);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                isOk = false;
                                LogToFile.e(TAG, "onError:" + errorMsg);
                            }
                        });
                    }
                } else {
                    taskServer.TaskList(new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Gson gson = GsonUtil.build();
                            respTaskListBean = gson.fromJson(data, RespSubProjectListBean.class);
                            if (respTaskListBean.getCode() == 200) {
                                isOk = true;
                            } else {
                                isOk = false;
                            }
                            LogToFile.e(TAG, "onSuccess:" + data);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            isOk = false;
                            LogToFile.e(TAG, "onError:" + errorMsg);
                        }
                    });
                }
            } else {
                // Local mode wraps every stored task as a dam under one synthetic project with id
                // 0. isOk is true whenever DB_BASE exists, even when it has no rows.
                type = 0;
                SqlParam sql = new SqlParam.Builder("TaskModel").build();
                DbNode node = CanBus.Instance().getDb();
                if (node != null) {
                    respTaskListBean = new RespSubProjectListBean();
                    // Each local task becomes a dam with its site interval id, name and elevation.
                    List<RespSubProjectListBean.RespSubProjectBean> rows = new ArrayList<>();
                    RespSubProjectListBean.RespSubProjectBean bean = new RespSubProjectListBean.RespSubProjectBean();
                    bean.setId("0");
                    bean.setTitle("本地新建任务");
                    BaseDbComponent db = (BaseDbComponent) node.getDb("DB_BASE");
                    if (db != null) {
                        List<RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean> dams = new ArrayList<>();
                        db.query(sql, new QueryCallback() {
                            @Override
                            protected void queryReal(Cursor cursor) {
                                TaskModel task = new TaskModel();
                                task.fromDdCursor(cursor);
                                RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean dam = new RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean();
                                dam.setId(task.getSiteIntervalId());
                                dam.setTitle(task.getName());
                                dam.setGaochen(task.getElevation());
                                dams.add(dam);
                            }

                            @Override
                            protected void queryEmptyReal(String info) {

                            }
                        });
                        bean.setDams(dams);
                        rows.add(bean);
                        respTaskListBean.setRows(rows);
                        isOk = true;
                    }
                }
            }
            return isOk;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            DialogUtils.dimissDialog(hud);
            // The dialog is given the response bean, whose rows come either from the server or
            // from the local synthetic project.
            if (aBoolean) {
                DialogTaskList2 dialog = new DialogTaskList2();
                dialog.setType(type);
                dialog.setCallBack(new DialogTaskList2.ITaskListCallBack() {
                    @Override
                    public void selected(int position, TaskModel value, Dialog dialog) {
                        // Choosing a task stores it, saves its id as the current site interval and
                        // shows it as current. Work starts only through the work button or
                        // autoStart.
                        SqlParam sql = new SqlParam.Builder("TaskModel").build();
                        BaseDbComponent db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
                        value.setBeginTime(value.getBeginTime());
                        if (db != null) {
                            db.insert(sql, 0, 1, Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int index) {
                                    return value.getContentValues();
                                }
                            });
                        }
                        String id = value.getSiteIntervalId();
                        SysOperator.setSiteIntervalId(id);
                        SysOperator.saveConfig();
                        updateCurrentTask(value);
                        dialog.dismiss();
                    }
                });
                dialog.setData(respTaskListBean);
                dialog.show();
                ToastUtil.showMsg("加载完成");
            } else {
                ToastUtil.showMsg("加载失败");
            }
        }
    }
}
