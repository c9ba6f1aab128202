/*
 * Runs the landscape compaction work screen. The operator picks or creates a task, starts and
 * stops a compaction job on it, and watches live machine data on either the built-in tile map or a
 * web page. Slow steps run in AsyncTask subclasses, which report back on the UI thread. Sensor and
 * machine callbacks are turned into Messages for mHandler, which is where the status widgets
 * change. All of these share currentTask and workEnum: a job must be started before it can be
 * stopped, and picking or creating a task is refused while a job runs.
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
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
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
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.bus.sys.SysCar;
import com.tj.cn.baseframework.bus.sys.SysComponent;
import com.tj.cn.baseframework.bus.tile.base.base.PassCountFieldHelper;
import com.tj.cn.baseframework.bus.tile.base.map.Map;
import com.tj.cn.baseframework.bus.tile.base.map.MapView;
import com.tj.cn.baseframework.bus.tile.base.map.Size;
import com.tj.cn.baseframework.bus.tile.dev.LayerTypeEnum;
import com.tj.cn.baseframework.bus.tile.dev.PassCountLayer;
import com.tj.cn.baseframework.bus.tile.dev.TMS;
import com.tj.cn.baseframework.dao.LegendDao;
import com.tj.cn.baseframework.dao.impl.LegendDaoImpl;
import com.tj.cn.baseframework.po.LegendModel;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.baseframework.po.TaskModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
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

/**
 * 所有的压实作业相关都在这里
 */


public class CompactionActivity_H extends TitledActivity implements View.OnClickListener {
    /**
     * Together with the night, zoom, rotary and location buttons, this only applies to the
     * built-in map. initDisplay hides all of them in web mode and shows them in map mode.
     */
    private Button mBtnScreen;  //屏幕左转右转
    private Button mBtnNight;//夜间模式
    private Button mBtnPlusZoom;//加号
    private Button mBtnMinusZoom;//减号
    private Button mBtnRotary;//屏幕旋转
    private Button mBtnLocationZoom;//定位
    private Button mBtnMenu;//菜单
    private Button mBtnTaskList;//任务列表
    private TextView mTvTaskName;//中间上面的任务名称
    private Button mBtnAddList;//添加任务

    //压实工作用到参数
    private LinearLayout llDltaValue;
    private ImageView ivDltaValue;
    private TextView tvDltaValue;
    private LinearLayout llVcv;
    private ImageView ivVcv;
    private TextView tvVcv;
    private LinearLayout llDynamic;
    private ImageView ivDynamic;
    private TextView tvDynamic;
    private LinearLayout llOnline;
    private ImageView ivOnline;
    private TextView tvOnline;
    private LinearLayout llSpeed;
    private ImageView ivSpeed;
    private TextView tvSpeed;

    /**
     * Its label is always set from workEnum.info, so it names the action the next press performs,
     * not the current state.
     */
    private Button mBtnWork; //开始停止收工
    private Button mBtnSys; //系统车辆
    private ColorListView legendView;
    private WebView webView;
    private MapView mapView;
    /**
     * Copied from ConfigUtil in onCreate and never changed afterwards. The night-mode dialog uses
     * it to word the switch and to save the opposite value.
     */
    private boolean isNight = false;
    /**
     * START means no job is running and the work button will start one. STOP means a job is
     * running and the button will stop it. It becomes STOP only after NewStartTask builds a
     * component, and it goes back to START when NewStopTask finishes.
     */
    private WorkEnum workEnum = WorkEnum.START;
    /**
     * Written from several places: background threads (the task query in NewStartTask, the
     * CreateTask callbacks) and the UI thread (updateCurrentTask). The work button refuses to act
     * while it is null.
     */
    private TaskModel currentTask;

    //存储设备接收到数据的map,Key为设备KEY,value为state
    private ConcurrentHashMap<String, SensorDeviceState> deviceRecvMap = new ConcurrentHashMap<>();

    /**
     * Bundle keys for the three values a WORKING message carries from ownerDisplayNotify to
     * mHandler.
     */
    private static final String SPEED = "SPEED";
    private static final String VCV = "VCV";
    private static final String ISDYNAMIC = "ISDYNAMIC";
    /**
     * Values for Message.what. TJS, BOARD and SYS match the device keys that judge forwards.
     * WORKING and DATA come from the compaction observer registered when a job starts.
     */
    private static final int TJS = 0;
    private static final int BOARD = 1;
    private static final int SYS = 2;
    private static final int WORKING = 3;
    private static final int DATA = 4;
    /**
     * One second, in milliseconds. It is used twice: to drop RECV states that come too soon per
     * device, and to limit how often the speed, VCV and vibration display updates.
     */
    private static final long INTERVAL = 1000L;
    private static final String TAG = "CompactionActivity_H";
    /**
     * Stays null until initSpeedWarn runs with speed warning turned on. mHandler checks for null
     * before playing it.
     */
    private Ringtone ringtone;

    /**
     * Speed limit from ConfigUtil, re-read on every resume. A rounded speed at or above this value
     * turns the speed text red and plays the ringtone.
     */
    private float speedCount;
    private boolean isWarnSpeed;
    /**
     * True when the configured display mode is 0 (the built-in map). In web mode, a started job
     * loads a page instead.
     */
    private boolean isMapView = false;
    /**
     * Time of the last WORKING message that was posted. It starts at 0, so the first machine
     * notification always gets through.
     */
    private long updateWorkTime;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night flag is read and applied before the layout is inflated, so the views are
        // created in the chosen mode.
        isNight = ConfigUtil.getInstance().getNight();
        BaseApp.updateNightMode(isNight); //设置模式
        setContentView(R.layout.activity_compaction_horizontial);
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true, true);

        // The order matters. initView finds the views that initDisplay, initMenu and mHandler use.
        // bind can trigger handler updates right away. autoStart comes last because its job start
        // needs mapView and the work button.
        initView();
        initDisplay();
        bind();
        initMenu();
        autoStart();
    }

    private void initDisplay() {//初始化显示模式,网页还是地图
        // Display mode 0 selects the built-in map; any other value selects the web view and hides
        // every map-only control and the legend.
        isMapView = ConfigUtil.getInstance().getDisplayMode() == 0;
        if (!isMapView) { //web
            mTvTaskName.setTextColor(Color.BLACK);
            mapView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
            legendView.setViewVisibility(View.INVISIBLE);
            mBtnLocationZoom.setVisibility(View.INVISIBLE);
            mBtnMinusZoom.setVisibility(View.INVISIBLE);
            mBtnPlusZoom.setVisibility(View.INVISIBLE);
            mBtnNight.setVisibility(View.INVISIBLE);
            mBtnScreen.setVisibility(View.INVISIBLE);
            mBtnRotary.setVisibility(View.INVISIBLE);
        } else {//内置地图
            mTvTaskName.setTextColor(Color.WHITE);
            webView.setVisibility(View.INVISIBLE);
            mapView.setVisibility(View.VISIBLE);
            legendView.setViewVisibility(View.VISIBLE);
            mBtnLocationZoom.setVisibility(View.VISIBLE);
            mBtnMinusZoom.setVisibility(View.VISIBLE);
            mBtnPlusZoom.setVisibility(View.VISIBLE);
            mBtnNight.setVisibility(View.VISIBLE);
            mBtnScreen.setVisibility(View.VISIBLE);
            mBtnRotary.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the page address for web mode. It returns the configured base address unchanged when
     * either id is empty. Otherwise it appends a route with the configured user name, password and
     * target, the task id, the car id and type 1. For example, carId "12" and id "34" add
     * "&id=34&carId=12&type=1" at the end.
     */
    private String generateUrl(String carId, String siteIntervalId) {//生成地址
        String url = ConfigUtil.getInstance().getDisplayUrl();
        String username = ConfigUtil.getInstance().getDisplayUserName();
        String password = ConfigUtil.getInstance().getDisplayPassword();
        String target = ConfigUtil.getInstance().getDisplayTarget();
        if (!TextUtils.isEmpty(siteIntervalId) && !TextUtils.isEmpty(carId))
            url = url + "/#/transit_nopass?name=" + username + "&password=" +
                    password + "&target=" + target + "&id=" + siteIntervalId + "&carId=" + carId + "&type=1";
        return url;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    protected void onResume() {
        super.onResume();
        // Both are re-read on every resume, so legend and speed-warning changes made in screens
        // opened from the menu apply when the operator comes back.
        initLegend();  //初始化图例
        initSpeedWarn();//预警
    }

    private void autoStart() { //自动开始

        try {
            // The progress HUD is only built here. NewStartTask.onPreExecute shows it, and
            // onPostExecute dismisses it.
            KProgressHUD hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.main_await))
                    .setDetailsLabel(getString(R.string.main_data_loading));
            // This is the task id saved when a task was last selected in the list or created. If
            // one exists, the screen tries to resume that task's job at launch.
            String siteIntervalId = SysOperator.getSiteIntervalId();
            if (!TextUtils.isEmpty(siteIntervalId)) { //自动启动
                new NewStartTask(hud).execute(siteIntervalId);
            } else {
                ToastUtil.showMsg("当前无有效任务");
            }


        } catch (Exception ex) {
            Log.e(TAG, "autoStart:" + ex.getMessage());
        }
    }

    private void initMenu() {

        // Puts the task name and the four readouts back to their placeholder text in white.
        // NewStopTask calls this again, so stopping a job clears the live values.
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

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initView() {
        // The legend loads here and again in every onResume.
        legendView = findViewById(R.id.legend_bulldozer);
        initLegend();
        webView = findViewById(R.id.webview_bulldozer);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogToFile.d(TAG, "加载进度:" + progress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogToFile.d(TAG, "加载异常:" + error.toString());
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED: //自己颁发
                        handler.proceed();
                        break;
                    case SslError.SSL_INVALID:
                        handler.proceed();
                        break;
                }
                handler.cancel();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // setWebContentsDebuggingEnabled is static, so invoke is given a null receiver. Any
        // reflection failure is only logged and setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, true);
                }
            } catch (Throwable ex) {
                LogToFile.e(TAG, "允许javascript出错:" + ex.getMessage());
            }
        }


        // Wide viewport together with overview mode lays the page out at its own width and scales
        // it to fit the view. The zoom settings let the operator pinch-zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogToFile.e(TAG, "onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogToFile.e(TAG, "ssl证书错误,停止加载网页");
                handler.cancel(); //证书无效时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogToFile.e(TAG, "shouldOverrideUrlLoading:" + url);
                view.loadUrl(url);
                return true;
            }
        });


        mapView = findViewById(R.id.map_bulldozer);
        // The map needs its real pixel size, which exists only after the first layout pass. The
        // listener resizes the map once and then removes itself. On API levels below JELLY_BEAN it
        // does nothing and stays registered.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int width = mapView.getMeasuredWidth();
                    int height = mapView.getMeasuredHeight();
                    Log.d(TAG, "W:" + width + "   H:" + height);
                    mapView.getMap().reSize(new Size(width, height));
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The logged-in user name also serves as the car id in join, leave and web requests. Here
        // it marks which car on the map is the operator's own.
        mapView.getMap().setOwnerCar(SysOperator.getUserName());
        mBtnScreen = findViewById(R.id.btn_screen_bulldozer);
        mBtnNight = findViewById(R.id.btn_night_bulldozer);
        mBtnPlusZoom = findViewById(R.id.btn_pluszoom_bulldozer);
        mBtnMinusZoom = findViewById(R.id.btn_minuszoom_bulldozer);
        mBtnRotary = findViewById(R.id.btn_rotary_bulldozer);
        mBtnLocationZoom = findViewById(R.id.btn_locationzoom_bulldozer);
        mBtnMenu = findViewById(R.id.btn_menu_bulldozer);
        mBtnTaskList = findViewById(R.id.btn_tasklist_bulldozer);
        mTvTaskName = findViewById(R.id.tv_taskName_bulldozer);
        mBtnAddList = findViewById(R.id.btn_addtask_bulldozer);

        mBtnAddList.setOnClickListener(new View.OnClickListener() { //添加任务
            @Override
            public void onClick(View v) {
                // STOP here means a job is running. Creating a new task then would replace
                // currentTask under the running job, so it is refused.
                if (workEnum == WorkEnum.STOP) {
                    ToastUtil.showMsg("请先停止当前作业");
                } else {
                    final AddTaskDialog dialog = new AddTaskDialog();
                    dialog.setCallBack(new AddTaskDialog.DialogInputCallBack() {
                        @Override
                        public void confirm(TaskModel model, AddTaskDialog parentDialog) { //确定
                            parentDialog.dismissDialog();
                            KProgressHUD hud = KProgressHUD.create(CompactionActivity_H.this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel(getString(R.string.main_await))
                                    .setDetailsLabel(getString(R.string.main_data_loading));

                            CreateTask task = new CreateTask(hud);
                            task.execute(model);
                        }

                        @Override
                        public void cancel(AddTaskDialog parentDialog) {  //取消
                            parentDialog.dismissDialog();
                        }
                    });
                    dialog.show();
                }
            }
        });

        llDltaValue = findViewById(R.id.ll_left_bulldozer);
        ivDltaValue = findViewById(R.id.iv_left_bulldozer);
        tvDltaValue = findViewById(R.id.tv_left_bulldozer);

        llSpeed = findViewById(R.id.ll_speed_bulldozer);
        ivSpeed = findViewById(R.id.iv_speed_bulldozer);
        tvSpeed = findViewById(R.id.tv_speed_bulldozer);

        llVcv = findViewById(R.id.ll_vcv_bulldozer);
        ivVcv = findViewById(R.id.iv_vcv_bulldozer);
        tvVcv = findViewById(R.id.tv_vcv_bulldozer);

        llDynamic = findViewById(R.id.ll_dynamic_bulldozer);
        ivDynamic = findViewById(R.id.iv_dynamic_bulldozer);
        tvDynamic = findViewById(R.id.tv_dynamic_bulldozer);

        llOnline = findViewById(R.id.ll_online_bulldozer);
        ivOnline = findViewById(R.id.iv_online_bulldozer);
        tvOnline = findViewById(R.id.tv_online_bulldozer);

        // These status tiles are routed to onClick, but onClick has no case for their ids, so
        // clicking them ends in the default branch.
        llDynamic.setOnClickListener(this);
        llOnline.setOnClickListener(this);
        llDltaValue.setOnClickListener(this);
        llSpeed.setOnClickListener(this);
        llVcv.setOnClickListener(this);

        mBtnWork = findViewById(R.id.btn_work_bulldozer);
        mBtnSys = findViewById(R.id.btn_systask_bulldozer);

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

    private void initLegend() {
        // Legend rows come only from DB_BASE and only for the pass-count layer type. If DB_BASE is
        // not available, the legend keeps whatever data it had. If a stored start or end value is
        // not numeric, Float.parseFloat throws out of this method.
        BaseDbComponent db = ((BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE"));
        List<SectionColor> colors = new ArrayList<>();

        if (db != null) {
            LegendDao dao = new LegendDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("Legend")
                    .selection("LegendType = ?", new String[]{String.valueOf(LayerTypeEnum.PASSCOUNT.getIndex())}).build();
            List<LegendModel> list = dao.query(sqlParam);
            for (LegendModel model : list) {
                SectionColor sectionColor = new SectionColor();
                sectionColor.color = model.getLegendColor();
                sectionColor.Start = Float.parseFloat(model.getLegendStart());
                sectionColor.End = Float.parseFloat(model.getLegendEnd());
                colors.add(sectionColor);
            }
            legendView.setData(colors);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void initSpeedWarn() {
        // Both values are cached in fields so mHandler does not read ConfigUtil on every speed
        // update.
        speedCount = ConfigUtil.getInstance().getSpeed();
        isWarnSpeed = ConfigUtil.getInstance().getSpeedWarn();
        if (isWarnSpeed) {
            int position = ConfigUtil.getInstance().getSpeedPosition();
            // Position 0 selects the bundled raw sound. Any other position indexes the system
            // notification tones, shifted down by one, so position 3 plays tone index 2. When
            // warning is off, an existing ringtone stays, but mHandler never plays it because
            // isWarnSpeed gates it.
            if (position == 0) {
                Uri soundUrl = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.w1);
                ringtone = RingtoneManager.getRingtone(this, soundUrl);
                ringtone.setLooping(false);
                ringtone.setVolume(1.0F);
            } else {
                RingtoneManager manager = new RingtoneManager(this);
                manager.setStopPreviousRingtone(true);
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = manager.getRingtone(position - 1);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind() {
        // The current server state is requested once, then the screen subscribes for later changes
        // under TAG. Both paths go through judge. unBind removes the subscription using the same
        // TAG.
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            node.reqSensorServerState(new IRespSensorState() {
                @Override
                public void respState(String componentKey, SensorDeviceState state) {
                    judge(state);//判断程序中初始化的服务器状态
                }
            });
            node.bindSubject(TAG, new ServerNodeObserver() {
                @Override
                public void notifyDeviceState(SensorDeviceState state) {
                    judge(state);
                }
            });
        }
    }

    private void unBind() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            node.unBindSubject(TAG);
        }
    }

    /**
     * Only SYS, TJS and BOARD states reach the UI, and only as messages to mHandler, so this can
     * run on whatever thread the sensor node calls back on. Each message carries the state
     * converted to DeviceStateEnum.
     */
    private void judge(SensorDeviceState state) {
        boolean isDisplay = judgeInterval(state);
        if (isDisplay) {
            switch (state.getDeviceKey()) {

                case "SYS":
                    Message sysMessage = Message.obtain();
                    sysMessage.what = SYS;
                    sysMessage.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(sysMessage);
                    break;

                case "TJS":
                    Message tjsMessage = Message.obtain();
                    tjsMessage.what = TJS;
                    tjsMessage.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(tjsMessage);
                    break;

                case "BOARD":
                    Message boardMessage = Message.obtain();
                    boardMessage.what = BOARD;
                    boardMessage.obj = DeviceStateEnum.int2map(state.getType());
                    mHandler.sendMessage(boardMessage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only RECV states are throttled, one per device per INTERVAL. Example: a RECV at 5000 ms is
     * stored and shown. One at 5600 ms differs by 600, so it is dropped and the stored time stays
     * 5000. One at 6200 ms differs by 1200, so it is shown and stored. Other states are always
     * shown and never touch the map. A clone is stored so later changes to the incoming object do
     * not move the baseline.
     */
    private boolean judgeInterval(SensorDeviceState state) {
        String sensorKey = state.getDeviceKey();
        DeviceStateEnum deviceState = DeviceStateEnum.int2map(state.getType());
        boolean isDisplay = true;
        if (deviceState == DeviceStateEnum.RECV) {
            SensorDeviceState old = deviceRecvMap.get(sensorKey);
            if (old != null) {
                if (Math.abs(state.getTimestamp() - old.getTimestamp()) < INTERVAL) {
                    isDisplay = false;
                } else { //时间大于
                    deviceRecvMap.put(sensorKey, state.clone());
                }
            } else {
                deviceRecvMap.put(sensorKey, state.clone());
            }
        }
        return isDisplay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_night_bulldozer: {//夜间模式
                final DialogTip dialogTip = new DialogTip();
                dialogTip.setTitle("模式切换");
                // The dialog names the mode the screen will switch to, which is the opposite of
                // isNight.
                dialogTip.setMessage("是否切换为" + (isNight ? "日间模式" : "夜间模式") + ",确认后系统将自动重启");
                dialogTip.setIsShowCancel(View.VISIBLE);
                dialogTip.setIsShowConfirm(View.VISIBLE);
                dialogTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        dialogTip.dismissDialog();
                        // The flipped flag is saved before the exception is thrown. onCreate reads
                        // it back from ConfigUtil the next time this activity is created.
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
            }

            case R.id.btn_screen_bulldozer: //屏幕左转右转
                // Cycles the saved rotation through 0, 1, 2, 3 and back to 0. For example, 3
                // becomes (3 + 1) % 4 = 0.
                int gnssRotary = ConfigUtil.getInstance().getGnssRotary();
                ConfigUtil.getInstance().setGnssRotary((gnssRotary + 1) % 4);
                break;

            case R.id.btn_pluszoom_bulldozer: //加号
                mapView.zoomIn(true);
                break;

            case R.id.btn_minuszoom_bulldozer: //减号
                mapView.zoomOut(true);
                break;

            case R.id.btn_rotary_bulldozer: //视角根据车辆跟随显示
                if (mapView != null) {
                    // The toast is built from the old value. If follow mode was on, it is now off,
                    // and the toast reports north-up.
                    boolean isRotary = ConfigUtil.getInstance().getDisplayRotary();
                    ConfigUtil.getInstance().setDisplayRotary(!isRotary);
                    ToastUtil.showMsg("视角切换为" + (isRotary ? "上北下南" : "车辆跟随"));
                }
                break;

            case R.id.btn_locationzoom_bulldozer://定位
                mapView.location();
                break;

            case R.id.btn_menu_bulldozer://菜单
                try {
                    DialogMenu menu = new DialogMenu();
                    menu.setDialogMenuCallBack(menuCallback);//设置回调
                    menu.show();
                } catch (Exception ex) {
                    Log.e("Dialog", "菜单弹出异常:" + ex.getMessage());
                }

                break;

            case R.id.btn_work_bulldozer://开始工作
                // Starting needs a selected task. Selecting one in the task list, or creating one,
                // sets currentTask.
                if (currentTask == null) {
                    ToastUtil.showMsg("请先选择任务");
                } else {
                    switch (workEnum) {
                        case START: {
                            // The job is started from the task's id, not from the saved config.
                            // NewStartTask reloads the task row from DB_BASE by that id.
                            String siteIntervalId = currentTask.getSiteIntervalId();
                            KProgressHUD hud = KProgressHUD.create(this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel(getString(R.string.main_await))
                                    .setDetailsLabel(getString(R.string.main_data_loading));
                            new NewStartTask(hud).execute(siteIntervalId);
                            break;
                        }

                        case STOP: {
                            KProgressHUD hud = KProgressHUD.create(this)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setLabel(getString(R.string.main_await))
                                    .setDetailsLabel(getString(R.string.main_save_data));
                            // NewStopTask has no onPreExecute, so the HUD is shown here. Its
                            // onPostExecute dismisses it.
                            hud.show();
                            new NewStopTask(hud).execute();
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;

            case R.id.btn_systask_bulldozer:
                // LoadAllSysCar shows the HUD in onPreExecute and dismisses it before showing the
                // car dialog.
                KProgressHUD hud = new KProgressHUD(this);
                hud.setLabel("加载中...");
                LoadAllSysCar loadAllSysCar = new LoadAllSysCar(hud);
                loadAllSysCar.execute();
                break;

            case R.id.btn_tasklist_bulldozer://任务列表
                // Changing the task while a job runs would leave the running component and
                // currentTask pointing at different tasks, so the list is refused until the job is
                // stopped.
                if (workEnum == WorkEnum.STOP) {
                    ToastUtil.showMsg("请先停止当前任务");
                } else {
                    hud = new KProgressHUD(this);
                    hud.setLabel("加载中...");
                    LoadAllTask loadAllTask = new LoadAllTask(hud);
                    loadAllTask.execute();
                }

                break;

            default:
                break;
        }
    }

    /**
     * A new helper is created for every started job, so each pass-count layer gets its own
     * instance.
     */
    private PassCountFieldHelper initPassCountField() {

        return new PassCountFieldHelper(-1);
    }

    /**
     * Every change to the title goes through here. A null task or a task with a null name shows an
     * empty title instead of failing.
     */
    private void updateCurrentTask(TaskModel entity) { //修改当前任务
        currentTask = entity;
        if (currentTask != null) {
            mTvTaskName.setText(currentTask.getName() == null ? "" : currentTask.getName());
        } else {
            mTvTaskName.setText("");
        }
    }

    /**
     * Menu entries open the other screens. Exit asks for confirmation first, then runs ExitTask.
     */
    private DialogMenu.DialogMenuCallBack menuCallback = new DialogMenu.DialogMenuCallBack() {
        @Override
        public void btn_ProjectManagement() {
            Intent intent = new Intent(CompactionActivity_H.this, ProjectManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_ImportFile() {
            Intent intent = new Intent(CompactionActivity_H.this, TaskManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_Calibration() {
            Intent intent = new Intent(CompactionActivity_H.this, CalibrationActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_setting() {
            Intent intent = new Intent(CompactionActivity_H.this, SettingActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_UpData() {
            Intent intent = new Intent(CompactionActivity_H.this, ResultCompactionActivity.class);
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

                    // The HUD text reads "saving data". ExitTask shows it for two seconds before
                    // closing the app.
                    KProgressHUD hud = new KProgressHUD(CompactionActivity_H.this);
                    hud.setLabel("保存数据中...");
                    ExitTask exitTask = new ExitTask(hud);
                    exitTask.execute();
                }

                @Override
                public void cancel() {
                    exitTip.dismissDialog();
                }
            });
            exitTip.show();
        }
    };

    /**
     * Starts a job for one task id. It reloads the task, announces the car to the task server,
     * builds the pass-count tile source and the compaction component in the background, then
     * registers and observes the component on the UI thread. A null result means the start failed,
     * and the screen clears the task.
     */
    @SuppressLint("StaticFieldLeak")
    class NewStartTask extends AsyncTask<String, Void, CompactionComponent> {
        private KProgressHUD dialog;
        /**
         * Both come from the newest SysTrack row for the task. When no row exists they stay 0, so
         * the component starts at order number 0 and direction 0.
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
        protected CompactionComponent doInBackground(String... s) {
            CompactionComponent workShop = null;
            try {
                // The same id is used as the TaskModel key, as the integer task id sent to the
                // server, as the tile source and layer id, and as the SysTrack filter.
                String uuid = s[0];
                SqlParam taskSql = new SqlParam.Builder("TaskModel").selection("SiteIntervalId = ?",
                        new String[]{uuid}).build();
                // currentTask is replaced by the queried row. If nothing matches it becomes null,
                // and the check below turns the start into a failure. The check reads currentTask
                // right after query returns, so it relies on the callback having run by then.
                CanBus.Instance().getDb().getDb("DB_BASE").query(taskSql, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        TaskModel model = new TaskModel();
                        model.fromDdCursor(cursor);
                        currentTask = model;

                    }

                    @Override
                    protected void queryEmptyReal(String info) {
                        currentTask = null;
                    }
                });

                if (currentTask == null) {
                    workShop = null;
                } else {
                    //开始一个Task,首先是向server服务器进行一个请求，
                    TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm()
                            .get("SSM_TASK");
                    // The join result is only shown as a toast. The start goes on whether the join
                    // succeeds, fails or has not answered yet. Without a task server the job runs
                    // locally only.
                    if (taskServer != null) {
                        ReqJoinOrOutTask reqJoinOrOutTask = new ReqJoinOrOutTask();
                        // The user name and the task id must both be numeric. If either is not,
                        // the exception goes to the catch below, workShop stays null, and the
                        // start is reported as failed.
                        reqJoinOrOutTask.setCarId(Integer.valueOf(SysOperator.getUserName()));
                        reqJoinOrOutTask.setTaskId(Integer.parseInt(uuid));
                        Gson gson = GsonUtil.build();
                        String json = gson.toJson(reqJoinOrOutTask);
                        //修改服务器信息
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


                    // The pass-count layer is added and made current before the CAD data starts
                    // loading asynchronously, so the source already knows which layer to serve
                    // when loading begins.
                    TileDbComponent db = (TileDbComponent) CanBus.Instance().getDb().getDb("DB_TILE");
                    //瓦片源触发构件
                    TMS ds = new TMS(db, uuid);
                    PassCountLayer passCountLayer = new PassCountLayer(uuid, LayerTypeEnum.PASSCOUNT, initPassCountField());
                    ds.addLyaer(LayerTypeEnum.PASSCOUNT.getIndex(), passCountLayer);
                    ds.setCurrentLayer(LayerTypeEnum.PASSCOUNT.getIndex());
                    ds.asynLoadCADData();

                    //查询当前作业起始OrderNum
                    SqlParam sqlParam = new SqlParam.Builder("SysTrack")
                            .selection("SiteIntervalId = ?", new String[]{uuid})
                            .limit("1")
                            .orderBy("OrderNum desc")
                            .build();
                    // Ordering by OrderNum descending with limit 1 gives the highest stored order
                    // number. For rows 1 to 57, the component receives 57 and the direction of
                    // that last row.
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
                        protected void queryEmptyReal(String info) {
                            Log.d(TAG, "当前OrderNum为0");
                        }
                    });

                    // The map view's map is bound to the new tile source. NewStopTask undoes this
                    // with unBindDataSource.
                    Map map = mapView.getMap();
                    // 绑定瓦片数据源
                    CanBus.Instance().getTile().bindDataSource(map, ds, new RegistryCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            Log.d(TAG, "onSuccess:" + msg);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            Log.d(TAG, "onError:" + errorMsg);
                        }
                    });

                    BladeModelSet left = ConfigUtil.getInstance().getBladeLeftMoudleSet();
                    BladeModelSet right = ConfigUtil.getInstance().getBladeRightMoudleSet();
                    BladeModelSet center = ConfigUtil.getInstance().getBladeCenterMoudleSet();
                    // Seeding JudgeDir with the last stored direction lets a resumed job carry on
                    // from the previous direction instead of starting blank.
                    JudgeDir judgeDir = new JudgeDir(lastDir, null); //记录上一次方向来进行设置
                    float base = currentTask.getElevation();
                    int type = currentTask.getType();
                    String siteIntervalId = currentTask.getSiteIntervalId();
                    int layer = 0;
                    int material = 0;
                    // The vibration thresholds are read from the common settings once per start.
                    // Settings changed later apply only to the next started job.
                    boolean isOpenFre = ConfigUtil.getInstance().getIsOpenFreCommon();
                    float weakMin = ConfigUtil.getInstance().getWeakMinCommon();
                    float weakMax = ConfigUtil.getInstance().getWeakMaxCommon();
                    float heavyMin = ConfigUtil.getInstance().getHeavyMinCommon();
                    float haevyMax = ConfigUtil.getInstance().getHeavyMaxCommon();
                    JudgeDynamic judgeDynamic = new JudgeDynamic(isOpenFre, weakMin, weakMax, heavyMin, haevyMax);

                    //根据类型自行判断
                    if (type == 1) {
                        // Only type 1 tasks use the numeric site id as the layer number. Other
                        // types keep layer 0, and material is always 0.
                        layer = Integer.parseInt(siteIntervalId);
                    }
                    // Base elevation comes from the task. The three blade model sets come from
                    // configuration in the order left, center, right.
                    workShop = new CompactionComponent(layer,
                            material, orderNum, base,
                            left, center, right,
                            judgeDir, judgeDynamic);

                }

            } catch (Exception e) {
                // Any failure while building the component is logged and leaves workShop null,
                // which onPostExecute reports as a failed start.
                LogToFile.e(TAG, "NewStartTask Exception:" + e.getMessage());
            }


            return workShop;
        }

        @Override
        protected void onPostExecute(CompactionComponent workbench) {
            try {

                // The component is registered first. Observing it through getBulldozer afterwards
                // depends on that registration.
                if (workbench != null) {
                    //在此进行注册
                    CanBus.Instance().getBullozer().bindDataSource(workbench, new RegistryCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            Log.d(TAG, "onSuccess:" + msg);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            Log.d(TAG, "onError:" + errorMsg);
                        }
                    });

                    CanBus.Instance().getBullozer().getBulldozer().bindBulldozerObserver(TAG, new CompactionObserver() {
                        @Override
                        public void ownerDisplayNotify(float speed, float vcv, int isDynamic) {
                            //更新手机主屏界面
                            if (System.currentTimeMillis() - updateWorkTime > INTERVAL) {
                                // Display updates are limited to one per INTERVAL. For example,
                                // with the last post at 10000 ms, a notification at 10800 is
                                // dropped and one at 11050 is posted, moving the mark to 11050.
                                Message message = Message.obtain();
                                message.what = WORKING;
                                Bundle bundle = new Bundle();
                                bundle.putFloat(SPEED, speed);
                                bundle.putFloat(VCV, vcv);
                                bundle.putInt(ISDYNAMIC, isDynamic);
                                message.obj = bundle;
                                mHandler.sendMessage(message);
                                updateWorkTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void ownerDataNotify(String deviceId, SysTrackModel data) {
                            // Depth updates are not throttled. The float is boxed into
                            // message.obj, and mHandler unboxes it again.
                            Message message = Message.obtain();
                            message.what = DATA;
                            message.obj = data.DepthLeft; //直接传递左边单位
                            mHandler.sendMessage(message);
                        }
                    });
                    //修改当前作业状态
                    workEnum = WorkEnum.STOP;
                    // The button now offers stop and shows the task name. From here on, adding a
                    // task and opening the task list are refused.
                    mBtnWork.setText(workEnum.info);
                    updateCurrentTask(currentTask);
                    //网页模式下加载页面
                    if (!isMapView) {
                        // The web view is loaded only after a successful start, because the page
                        // address needs the task id.
                        String siteIntervalId = currentTask.getSiteIntervalId();
                        String carId = SysOperator.getUserName();
                        String url = generateUrl(carId, siteIntervalId);
                        LogToFile.e(TAG, "加载路径:" + ConfigUtil.getInstance().getDisplayUrl());
                        webView.loadUrl(url);
                    }

                } else { //重新设置
                    // A failed start clears the title, so the work button will refuse to start
                    // until a task is chosen again.
                    currentTask = null;
                    updateCurrentTask(null);
                    ToastUtil.showMsg("任务开始失败");
                }

            } catch (Exception e) {
                LogToFile.e(TAG, "NewStartTask Exception:" + e.getMessage());
            } finally {
                // The HUD is dismissed even when the UI-thread part throws.
                DialogUtils.dimissDialog(dialog);
            }
        }
    }

    /**
     * Ends the running job. It tells the task server the car has left, removes this screen's map
     * callback, unbinds the tile source, the observer and the compaction component, then restores
     * the idle state on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class NewStopTask extends AsyncTask<Void, Integer, Boolean> {
        private KProgressHUD _dialog;

        NewStopTask(KProgressHUD dialog) {
            this._dialog = dialog;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result;
            try {
                // The one-second pause runs while the HUD already shows the saving message. If the
                // thread is interrupted, the result is false.
                Thread.sleep(1000);
                // currentTask is non-null here, because workEnum becomes STOP only after a start
                // that set it.
                String uuid = currentTask.getSiteIntervalId();
                //先进行一次退出操作
                TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm()
                        .get("SSM_TASK");
                // The leave request mirrors the join in NewStartTask, with the same numeric car id
                // and task id. Its outcome is only shown as a toast.
                if (taskServer != null) {
                    ReqJoinOrOutTask reqJoinOrOutTask = new ReqJoinOrOutTask();
                    reqJoinOrOutTask.setCarId(Integer.valueOf(SysOperator.getUserName()));
                    reqJoinOrOutTask.setTaskId(Integer.parseInt(uuid));
                    Gson gson = GsonUtil.build();
                    String json = gson.toJson(reqJoinOrOutTask);
                    //修改服务器信息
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

                //解除所有绑定
                //清除瓦片源
                Map map = mapView.getMap();
                // The map callback is removed by the key built from this activity's hash code, so
                // other callbacks on the map stay in place.
                map.removeCallback(String.valueOf(CompactionActivity_H.this.hashCode()));//精准移除
                CanBus.Instance().getTile().unBindDataSource(new RegistryCallBack() {
                    @Override
                    public void onSuccess(String msg) {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
                // The observer is removed by TAG, the same key NewStartTask used to bind it. After
                // this, no WORKING or DATA messages arrive.
                CanBus.Instance().getBullozer().getBulldozer().unBindBulldozerObserver(TAG);

                //异步注销所有Bulldozer构件
                CanBus.Instance().getBullozer().unBindDataSource(new RegistryCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        Log.d(TAG, "onSuccess:" + msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.d(TAG, "onError:" + errorMsg);
                    }
                });

                result = true;
            } catch (InterruptedException e) {
                Log.e(TAG, "NewStopTask Exception:" + e.getMessage());
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            _dialog.dismiss();
            // The screen returns to idle whether or not doInBackground reported success, and
            // initMenu clears the live readouts.
            workEnum = WorkEnum.START;
            mBtnWork.setText(workEnum.info);
            initMenu();
        }
    }


    /**
     * Loads the task list for the picker dialog. With a task server it asks the server, either for
     * all tasks or for this car's tasks depending on settings. Without one it wraps every local
     * TaskModel row into a single group. The selected task is stored in DB_BASE and saved as the
     * current site id.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAllTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;
        private boolean isOk = false;
        private RespSubProjectListBean respTaskListBean;
        private List<TaskModel> tasks;
        private int type;

        LoadAllTask(KProgressHUD hud) {
            this.hud = hud;
            tasks = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            tasks.clear();
            //首先发起一个请求
            TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm()
                    .get("SSM_TASK");
            if (taskServer != null) {
                // type tells DialogTaskList2 where the data came from: 1 for the server, 0 for the
                // local database.
                type = 1;
                boolean isOpenTsak4Car = ConfigUtil.getInstance().getIsOpenTask4CarCommon();
                if (isOpenTsak4Car) {
                    String carId = SysOperator.getUserName();
                    // With per-car lists turned on but no user name, no request is sent and isOk
                    // stays false, so the dialog is not shown.
                    if (!TextUtils.isEmpty(carId)) {
                        taskServer.TaskList4Car(carId, new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                Gson gson = GsonUtil.build();
                                respTaskListBean = gson.fromJson(data, RespSubProjectListBean.class);
                                // Only a response code of 200 counts as success. Any other code,
                                // or the error callback, leaves isOk false.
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
            } else { //本地方式
                type = 0;
                SqlParam sql = new SqlParam.Builder("TaskModel").build();
                DbNode node = CanBus.Instance().getDb();
                if (node != null) {
                    respTaskListBean = new RespSubProjectListBean();
                    List<RespSubProjectListBean.RespSubProjectBean> list = new ArrayList<>();
                    // Local tasks are put under one group with id "0", each row becoming an entry
                    // with its id, name and elevation.
                    RespSubProjectListBean.RespSubProjectBean subProjectBean = new RespSubProjectListBean.RespSubProjectBean();
                    subProjectBean.setId("0");
                    subProjectBean.setTitle("本地新建任务");

                    BaseDbComponent component = (BaseDbComponent) node.getDb("DB_BASE");
                    if (component != null) {
                        List<RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean> storehouseBeans = new ArrayList<>();
                        component.query(sql, new QueryCallback() {
                            @Override
                            protected void queryReal(Cursor cursor) {
                                TaskModel model = new TaskModel();
                                model.fromDdCursor(cursor);
                                RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean bean = new RespSubProjectListBean.RespSubProjectBean.RespStorehouseBean();
                                bean.setId(model.getSiteIntervalId());
                                bean.setTitle(model.getName());
                                bean.setGaochen(model.getElevation());
                                storehouseBeans.add(bean);
                            }

                            @Override
                            protected void queryEmptyReal(String info) {
                            }
                        });
                        // The group is added even when the table is empty, so the dialog still
                        // opens with an empty group.
                        subProjectBean.setDams(storehouseBeans);
                        list.add(subProjectBean);
                        respTaskListBean.setRows(list);
                        isOk = true;
                    }
                }
            }
            // The result is read right after the request or query call returns, so isOk and
            // respTaskListBean reflect only callbacks that have already run.
            return isOk;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            DialogUtils.dimissDialog(hud);
            if (aBoolean) {
                DialogTaskList2 dialog = new DialogTaskList2();
                dialog.setType(type);
                dialog.setCallBack(new DialogTaskList2.ITaskListCallBack() {
                    @Override
                    public void selected(int position, final TaskModel entity, Dialog dialog) {
                        SqlParam sql = new SqlParam.Builder("TaskModel").build();
                        BaseDbComponent component = (BaseDbComponent) CanBus.Instance().getDb()
                                .getDb("DB_BASE");
                        entity.setBeginTime(entity.getBeginTime());
                        if (component != null) {
                            // REPLACE stores the chosen task even if a row with the same key
                            // already exists. NewStartTask later reads this row back by its site
                            // id.
                            component.insert(sql, 0, 1, Strategy.REPLACE, new InsertCallback() {
                                @Override
                                public ContentValues insertReal(int position) {
                                    return entity.getContentValues();
                                }
                            });
                        }

                        //写入配置
                        String siteIntervalId = entity.getSiteIntervalId();
                        // The saved id is what autoStart resumes at the next launch.
                        SysOperator.setSiteIntervalId(siteIntervalId);
                        SysOperator.saveConfig();
                        updateCurrentTask(entity);//外部更改作业名称
                        dialog.dismiss(); //隐藏自己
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


    /**
     * Takes a snapshot of the cars known to the sys component and shows them in a dialog. A
     * missing component gives "load failed".
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAllSysCar extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;
        private boolean isOk = false;
        private List<SysCar> cars;

        public LoadAllSysCar(KProgressHUD hud) {
            this.hud = hud;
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
                // The values are copied into the task's own list, so the dialog gets a fixed
                // snapshot of the cars at this moment.
                ConcurrentHashMap<String, SysCar> maps = sysComponent.getCars();
                cars.addAll(maps.values());
                isOk = true;
            }
            return isOk;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            DialogUtils.dimissDialog(hud);
            if (aBoolean) {
                DialogSysCars dialog = new DialogSysCars();
                dialog.setCallBack(new DialogSysCars.ITaskListCallBack() {
                    @Override
                    public void selected(int position, SysCar entity, Dialog dialog) {
                        dialog.dismiss(); //隐藏自己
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
     * Creates a task, on the task server when one is present or locally otherwise. It then stores
     * the task in DB_BASE, saves its id as the current site id, and makes it currentTask.
     * onPostExecute shows the collected outcome as a toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class CreateTask extends AsyncTask<TaskModel, Void, Void> {
        private KProgressHUD hud;
        /**
         * Every branch adds its outcome to this prefix. The toast shows whatever has been added by
         * the time onPostExecute runs.
         */
        private String msg = "创建任务:";

        CreateTask(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Void doInBackground(final TaskModel... taskModels) {
            try {
                final TaskModel model = taskModels[0];
                //首先远程服务器创建
                TaskServer taskServer = (TaskServer) CanBus
                        .Instance()
                        .getSsm()
                        .get("SSM_TASK");
                if (taskServer != null) { //服务器创建方式
                    String title = model.getName();
                    // The server request carries the title, the begin time converted to a date
                    // string, and the elevation.
                    String beginTime = TimeConvert.getDateToString(model.getBeginTime());
                    float elevation = model.getElevation();
                    ReqCreateTask reqCreateTask = new ReqCreateTask();
                    reqCreateTask.setTitle(title);
                    reqCreateTask.setBeginTime(beginTime);
                    reqCreateTask.setBaseEvolution(elevation);
                    final Gson gson = GsonUtil.build();
                    String json = gson.toJson(reqCreateTask);
                    taskServer.TaskCreate(json, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            RespCreateTask respCreateTask = gson.fromJson(data, RespCreateTask.class);
                            // Only code 200 goes on. The server's returned id then replaces the
                            // model's site id before the model is saved, so the local row and the
                            // saved config use the server's id.
                            if (respCreateTask.getCode() == 200) {//如果创建成功

                                String taskId = respCreateTask.getData();
                                model.setSiteIntervalId(taskId);
                                SysOperator.setSiteIntervalId(taskId);
                                SysOperator.saveConfig();

                                SqlParam sql = new SqlParam.Builder("TaskModel").build();
                                BaseDbComponent component = (BaseDbComponent) CanBus.Instance().getDb()
                                        .getDb("DB_BASE");

                                if (component != null) {
                                    component.insert(sql, 0, 1, Strategy.REPLACE, new InsertCallback() {
                                        @Override
                                        public ContentValues insertReal(int position) {
                                            return model.getContentValues();
                                        }
                                    });
                                    currentTask = model;
                                    // This code may not be on the UI thread, so the title update
                                    // is posted to it. currentTask is set directly just before.
                                    runOnUiThread(() -> updateCurrentTask(model));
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
                            msg += errorMsg;
                        }
                    });
                } else { //本地创建方式
                    // In the local branch, the id the dialog put on the model is used as is.
                    String taskId = model.getSiteIntervalId();
                    SysOperator.setSiteIntervalId(taskId);
                    SysOperator.saveConfig();
                    SqlParam sql = new SqlParam.Builder("TaskModel").build();
                    BaseDbComponent component = (BaseDbComponent) CanBus.Instance().getDb()
                            .getDb("DB_BASE");
                    if (component != null) {
                        component.insert(sql, 0, 1, Strategy.REPLACE, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int position) {
                                return model.getContentValues();
                            }
                        });
                        currentTask = model;
                        runOnUiThread(() -> updateCurrentTask(model));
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

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // If the server has not answered yet, the toast shows only the prefix.
                ToastUtil.showMsg(msg);
                DialogUtils.dimissDialog(hud);
            } catch (Exception ex) {
                Log.e(TAG, "CreateTask Exception:" + ex.getMessage());
            }
        }
    }

    /**
     * Pauses for two seconds behind the "saving data" HUD, then asks ActivityManager to exit the
     * whole app.
     */
    @SuppressLint("StaticFieldLeak")
    private class ExitTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;

        ExitTask(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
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
                DialogUtils.dimissDialog(hud);
                ActivityManager.getInstance().AppExit(BaseApp.mContext);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
        }
    }

    /**
     * Created as this activity is constructed, so it handles messages on the main thread. Every
     * status icon and readout is changed only in here.
     */
    private Handler mHandler = new Handler() {//添加handle是为了改变主线程UI
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SYS:
                    DeviceStateEnum deviceStateEnumSys = (DeviceStateEnum) msg.obj;
                    switch (deviceStateEnumSys) {
                        case CONNECT:
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            break;
                        // On RECV the icon flashes green and goes back to neutral after 100 ms, so
                        // a steady data stream looks like blinking.
                        case RECV:
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            ivOnline.setImageResource(R.drawable.ic_online_g);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivOnline.setImageResource(R.drawable.ic_online_n);
                                    ivOnline.setImageResource(R.drawable.ic_online_n);
                                }
                            }, 100);
                            break;
                        case FAIL:
                            ivOnline.setImageResource(R.drawable.ic_online_r);
                            ivOnline.setImageResource(R.drawable.ic_online_r);
                            break;
                        case DISCONNECT:
                            ivOnline.setImageResource(R.drawable.ic_online_n);
                            ivOnline.setImageResource(R.drawable.ic_online_n);
                            break;
                        default:
                            break;
                    }
                    // The online text is set for every state, including ones the inner switch
                    // ignores.
                    tvOnline.setText(deviceStateEnumSys.getMsg());
                    break;

                // TJS states are shown only on the VCV icon.
                case TJS:
                    DeviceStateEnum deviceStateEnumTjs = (DeviceStateEnum) msg.obj;
                    switch (deviceStateEnumTjs) {
                        case CONNECT:
                            ivVcv.setImageResource(R.drawable.ic_biaxial_g);
                            break;
                        case RECV:
                            ivVcv.setImageResource(R.drawable.ic_biaxial_g);
                            new Handler().postDelayed(new Runnable() {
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
                            ivVcv.setImageResource(R.drawable.ic_biaxial_n);
                            break;
                        default:
                            break;
                    }

                    break;

                // BOARD states drive three icons together: speed, overlap and vibration.
                case BOARD:
                    DeviceStateEnum deviceStateEnumBoard = (DeviceStateEnum) msg.obj;
                    switch (deviceStateEnumBoard) {
                        case CONNECT:
                            ivSpeed.setImageResource(R.drawable.ic_speed_g);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_g);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_g);
                            break;
                        case RECV:
                            ivSpeed.setImageResource(R.drawable.ic_speed_g);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_g);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_g);
                            new Handler().postDelayed(new Runnable() {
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
                            ivSpeed.setImageResource(R.drawable.ic_speed_r);
                            ivDltaValue.setImageResource(R.drawable.ic_bulldozer_r);
                            ivDynamic.setImageResource(R.drawable.ic_bulldozer_r);
                            break;
                        default:
                            break;
                    }
                    break;

                case WORKING:
                    Bundle bundle = (Bundle) msg.obj;
                    float speed = bundle.getFloat(SPEED);
                    // The speed is rounded to one decimal only for the limit check. For example,
                    // 12.34 becomes round(123.4) / 10 = 12.3, which is green when the limit is
                    // 12.5. The text below still formats the unrounded 12.34.
                    float sp = Math.round(speed * 10) / (float) 10;
                    if (isWarnSpeed) {
                        if (sp < speedCount) {
                            tvSpeed.setTextColor(getResources().getColor(R.color.color_green)); //绿灯
                        } else {
                            tvSpeed.setTextColor(getResources().getColor(R.color.color_red)); //红灯
                            // The tone plays only if it is not already playing, so repeated
                            // over-limit updates do not restart it.
                            if (ringtone != null) { //声音
                                if (!ringtone.isPlaying()) {
                                    ringtone.play();
                                }
                            }
                        }
                    }
                    float vcv = bundle.getFloat(VCV);
                    tvSpeed.setText(DecimalConvert.numberFormat(speed, "0.00km/h"));
                    tvVcv.setText(DecimalConvert.numberFormat(vcv, "0.00"));
                    int isDynamic = bundle.getInt(ISDYNAMIC);
                    // 0 means static pressing, 1 weak vibration, and any other value strong
                    // vibration.
                    tvDynamic.setText(isDynamic == 0 ? "静压" : isDynamic == 1 ? "弱振" : "强振");
                    break;

                case DATA: //表示一个全部的值
                    float dlta = (float) msg.obj;
                    // Zero depth is shown as the "no overlap" text rather than a number.
                    if (dlta == 0) {
                        tvDltaValue.setText("无搭接");
                    } else {
                        tvDltaValue.setText(DecimalConvert.numberFormat(dlta, "0.00m"));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onDestroy() {
        // The sensor subscription is removed before the activity is torn down. The process is then
        // ended outright.
        unBind();
        super.onDestroy();
        System.exit(0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The HOME key is consumed here. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) { //按下Home键不做操作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { //收起状态栏
        super.onWindowFocusChanged(hasFocus);
        // Each time focus changes, the status bar panels are collapsed by calling collapsePanels
        // on the status bar service through reflection. Any failure is only printed.
        try {
            @SuppressLint("WrongConstant")
            Object sbservice = getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusBarManager.getMethod("collapsePanels");
            collapse.invoke(sbservice);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each constant's info is the button label for the action it stands for.
     */
    enum WorkEnum {
        START("开始"),
        STOP("停止");
        String info;

        WorkEnum(String value) {
            this.info = value;
        }
    }
}
