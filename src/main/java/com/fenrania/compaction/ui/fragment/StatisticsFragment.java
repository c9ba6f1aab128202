/*
 * Shows per-day counts of the SysTrack table in a list and lets the user push one day's rows to a
 * sync server. The query button starts dailyStatistics, which groups SysTrack by local calendar
 * day in the background and refills the adapter's shared list on the UI thread. Tapping a day asks
 * for confirmation and then runs SysTask, which offers each of that day's rows to SysServer,
 * writes the accepted rows back with IsHistory set to 0, and on success runs the daily query
 * again. SysTask4Http and BuildData walk the same day's rows in pages of 500: the first uploads
 * each page as JSON through TaskServer, and the second recomputes IsDynamic and DepthLeft per row.
 * The tasks look up the database and servers in CanBus by key, and all but the daily query show a
 * remaining-row count on a progress HUD.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.RespSysTrackBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.bulldozer.JudgeDir;
import com.tj.cn.baseframework.bus.bulldozer.JudgeDynamic;
import com.tj.cn.baseframework.bus.db.SysDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.BladeModelSet;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.rate.RateServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.po.StatisticsModel;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.adapter.StatisticsAdapter;
import com.fenrania.compaction.ui.dialog.DialogTip;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.compaction.ui.view.DialogUtils;
import com.fenrania.compaction.ui.view.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * The view is built in onCreateView and every listener is wired in initViews, so the list, adapter
 * and button exist only after the view has been created.
 */
public class StatisticsFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "StatisticsFragment";
    private View view;
    /**
     * The adapter holds this exact list instance. The query's onPostExecute refills it in place on
     * the UI thread and then calls notifyDataSetChanged, so the field must never be reassigned.
     */
    private List<StatisticsModel> statisticsResult = new ArrayList<>();
    private ListView lvStatistics;

    private StatisticsAdapter statisticsAdapter;
    /**
     * Set in onAttach and passed as the Context to the adapter, each HUD and each SysTask; it
     * stays null until the fragment is attached.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach assigns it, and later attaches keep the earlier Activity. The cast
        // throws ClassCastException if the context is not an Activity.
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public String getSummary() {
        return "数据统计";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistics, container, false);
        // onAttach runs before onCreateView in the fragment lifecycle, so mActivity is already set
        // when initViews hands it to the adapter.
        initViews(view);
        return view;
    }

    /**
     * Detaches the subject registered as StatisticsFragment from the rate server, but only if the
     * SSM registry holds a server under SSM_RATE; a missing server is skipped.
     */
    private void unBind() {
        RateServer rs = (RateServer) CanBus.Instance().getSsm().get("SSM_RATE");
        if (rs != null) {
            rs.unBindSubject("StatisticsFragment");
        }
    }

    @Override
    public void onDestroyView() {
        unBind();
        super.onDestroyView();
    }

    private void initViews(View view) {
        // One try covers all of the setup, so an exception part-way leaves the later views
        // unwired. For example, if the spinner lookup fails, the query button never gets its
        // listener, and the error is only logged.
        try {
            lvStatistics = view.findViewById(R.id.lv_result_statistics);
            statisticsAdapter = new StatisticsAdapter(mActivity, statisticsResult);
            statisticsAdapter.setListener(new StatisticsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final StatisticsModel model) {
                    DialogTip tip = new DialogTip();
                    tip.setTitle("提示");
                    tip.setMessage("是否上传当前未同步数据");
                    tip.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object object) {
                            // The dialog closes before the task starts, and the task shows its own
                            // HUD. Each confirm builds a new SysTask because an AsyncTask instance
                            // can execute only once.
                            tip.dismissDialog();
                            SysTask sysTask = new SysTask(mActivity, model);
                            sysTask.execute();
                        }

                        @Override
                        public void cancel() {
                            tip.dismissDialog();
                        }
                    });
                    tip.show();
                }
            });
            lvStatistics.setAdapter(statisticsAdapter);

            NiceSpinner ns_queryType = view.findViewById(R.id.ns_condition_statistics);
            // Index 0 matches the initial queryType, so pressing the button without touching the
            // spinner runs the daily query.
            ns_queryType.setSelectedIndex(0);
            ns_queryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the index is stored here; onClick reads it when the button is pressed.
                    queryType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            Button btn_query = view.findViewById(R.id.btn_query_statistics);
            btn_query.setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "initViews Exception:" + e.getMessage());
        }
    }

    /**
     * The selected query type; starts at 0 as the spinner does.
     */
    private int queryType = 0;

    @Override
    public void onClick(View v) {
        // Index 0 is the only query type with an implementation. Any other index shows a
        // not-supported toast and starts no task.
        switch (v.getId()) {
            case R.id.btn_query_statistics:
                if (queryType == 0) {
                    dailyStatistics();
                } else {
                    ToastUtil.showMsg("暂时不支持");
                }
                break;
            default:
                break;
        }
    }

    private void dailyStatistics() {
        try {
            // Each press builds a fresh HUD and task, because an AsyncTask runs only once.
            KProgressHUD hud = new KProgressHUD(mActivity);
            hud.setLabel("加载中...");
            dailyStatistics task = new dailyStatistics(hud);
            task.execute();
        } catch (Exception ex) {
            Log.e(TAG, "initData Exception:" + ex.getMessage());
        }
    }

    @SuppressLint("StaticFieldLeak")
    class dailyStatistics extends AsyncTask<String, Integer, Boolean> {
        private KProgressHUD hud;
        // The days read in the background, handed to the adapter's list on the UI thread.
        private List<StatisticsModel> statistics = new ArrayList<>();

        dailyStatistics(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Thread.sleep(500);

                // If DB_SYS is missing, the method still returns true with an empty result, so the
                // shown list is left as it was.
                SysDbComponent sysDbComponent = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
                if (sysDbComponent != null) {
                    // Returns one row per local calendar day. Time is in milliseconds, so Time /
                    // 1000 gives the Unix seconds that date() expects; for example, 86400000
                    // becomes 86400. StartTime and EndTime are the day's first and last Time. The
                    // two sums count rows whose IsHistory is 1 and 0, and a row with any other
                    // IsHistory value falls in neither count. Days come out oldest first.
                    String sql = "Select " +
                            "min(Time) as StartTime," +
                            "max(Time) as EndTime," +
                            "Sum(Case When SysTrack.IsHistory= 1 Then 1 Else 0 End ) as HistoryCount," +
                            "Sum(Case When SysTrack.IsHistory= 0 Then 1 Else 0 End ) as UploadCount " +
                            "from SysTrack " +
                            "group by date(Time / 1000, 'unixepoch', 'localtime') " +
                            "order by date(Time / 1000, 'unixepoch', 'localtime');";
                    // The StartTime and EndTime of each returned row later bound SysTask's query
                    // for that day.
                    statistics = sysDbComponent.query(sql, null, StatisticsModel.class);
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, "dailyStatistics Exception:" + e.getMessage());
                // Any failure, including an interrupted sleep, returns false, and onPostExecute
                // then shows the error toast.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // An empty result keeps the previous rows, so a list that already shows days is
                // never cleared by a refresh; notifyDataSetChanged still runs either way.
                if (statistics.size() != 0) {
                    statisticsResult.clear();
                    statisticsResult.addAll(statistics);
                }
                statisticsAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showMsg("请输入正确页码");
            }

            // The HUD is dismissed on both the success and failure paths.
            DialogUtils.dimissDialog(hud);
        }
    }


    @SuppressLint("StaticFieldLeak")
    class SysTask extends AsyncTask<Void, Integer, Boolean> {

        private StatisticsModel model;
        /**
         * Rows not yet offered to SysServer. It starts at the day's row count and drops by one per
         * row.
         */
        private int count;
        /**
         * Failure text that onPostExecute shows. It is set on the missing-server, missing-model
         * and exception paths; a missing DB_SYS leaves it unset.
         */
        private String msg;
        private KProgressHUD dialog;

        SysTask(Context context, StatisticsModel model) {
            this.model = model;
            this.dialog = new KProgressHUD(context).setLabel("同步中");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the latest remaining count passed to publishProgress.
            dialog.updateLabel("当前剩余:" + values[0]);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                SysDbComponent sysDb = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
                if (sysDb != null) {
                    if (model != null) {
                        long start = model.getStartTime();
                        long end = model.getEndTime();
                        // BETWEEN includes both ends, so with a day's minimum and maximum Time it
                        // selects every row of that day. Ordering by OrderNum sets the order in
                        // which rows are offered.
                        String sql = "Select * From SysTrack Where Time Between ? And ? Order By OrderNum";
                        String[] selectionArgs = new String[]{String.valueOf(start), String.valueOf(end)};
                        List<SysTrackModel> models = sysDb.query(sql, selectionArgs, SysTrackModel.class);
                        count = models.size();
                        publishProgress(count);
                        SysServer sysServer = (SysServer) CanBus.Instance().getSsm().get("SSM_SYS");
                        if (sysServer != null) {
                            final List<SysTrackModel> successful = new ArrayList<>();
                            // The loop variable shadows the model field, so inside the loop model
                            // is the row being sent, not the selected day.
                            for (SysTrackModel model : models) {
                                // A row that SysServer rejects is not added to successful, so its
                                // stored values stay unchanged.
                                boolean result = sysServer.notifyOwnerTrack(model);
                                if (result) {
                                    // Setting IsHistory to 0 before the rewrite moves the row from
                                    // HistoryCount to UploadCount in the next daily query.
                                    model.IsHistory = 0;
                                    successful.add(model);
                                }
                                // Counts down once per row, whether or not the row was accepted.
                                // For example, 3 rows publish 3 first, then 2, 1 and 0.
                                publishProgress(--count);
                                // Pauses 10 ms after each row, so 1000 rows add about ten seconds
                                // to the run.
                                Thread.sleep(10);
                            }

                            // The 36 column names are in the same order as the bind indexes below,
                            // where index n binds the nth name. Adding or moving a column means
                            // changing both lists together.
                            SqlParam sqlParam = new SqlParam.Builder("SysTrack").columns(new String[]{
                                    "ID",
                                    "CoordX",
                                    "CoordY",
                                    "CoordH",
                                    "Latitude",
                                    "Longitude",
                                    "Elevation",
                                    "Time",
                                    "VehicleID",
                                    "Speed",
                                    "LayerID",
                                    "IsForward",
                                    "IsDynamic",
                                    "VibrateValue",
                                    "Frequency",
                                    "Amplitude",
                                    "Accelerometer",
                                    "Satellites",
                                    "Qualitylnd",
                                    "Material",
                                    "OrderNum",
                                    "Angle",
                                    "CoordLX",
                                    "CoordLY",
                                    "CoordRX",
                                    "CoordRY",
                                    "CoordH1",
                                    "CoordLX2",
                                    "CoordLY2",
                                    "CoordRX2",
                                    "CoordRY2",
                                    "CoordH2",
                                    "DepthLeft",
                                    "DepthRight",
                                    "SiteIntervalId",
                                    "IsHistory",
                            }).build();

                            // Writes positions 0 through successful.size() - 1 with the REPLACE
                            // strategy. The callback binds the accepted row at the position it is
                            // given. With no accepted rows, the range is empty.
                            sysDb.insertAll(sqlParam, 0, successful.size(), Strategy.REPLACE, new InsertAllCallback() {
                                @Override
                                public SQLiteStatement insertAllReal(SQLiteStatement stat, int position) {
                                    SysTrackModel model = successful.get(position);
                                    // SQLiteStatement bind indexes are 1-based and must match the
                                    // column list; for example, index 19 binds Qualitylnd and
                                    // index 36 binds IsHistory.
                                    stat.bindLong(1, model.ID);
                                    stat.bindDouble(2, model.CoordX);
                                    stat.bindDouble(3, model.CoordY);
                                    stat.bindDouble(4, model.CoordH);
                                    stat.bindDouble(5, model.Latitude);
                                    stat.bindDouble(6, model.Longitude);
                                    stat.bindDouble(7, model.Elevation);
                                    stat.bindLong(8, model.Time);
                                    // SQLiteStatement.bindString throws IllegalArgumentException
                                    // for a null value; the same holds for SiteIntervalId at index
                                    // 35.
                                    stat.bindString(9, model.VehicleID);
                                    stat.bindDouble(10, model.Speed);
                                    stat.bindLong(11, model.LayerID);
                                    stat.bindLong(12, model.IsForward);
                                    stat.bindLong(13, model.IsDynamic);
                                    stat.bindDouble(14, model.VibrateValue);
                                    stat.bindDouble(15, model.Frequency);
                                    stat.bindDouble(16, model.Amplitude);
                                    stat.bindDouble(17, model.Accelerometer);
                                    stat.bindLong(18, model.Satellites);
                                    stat.bindLong(19, model.Qualitylnd);
                                    stat.bindLong(20, model.Material);
                                    stat.bindLong(21, model.OrderNum);
                                    stat.bindDouble(22, model.Angle);
                                    stat.bindDouble(23, model.CoordLX);
                                    stat.bindDouble(24, model.CoordLY);
                                    stat.bindDouble(25, model.CoordRX);
                                    stat.bindDouble(26, model.CoordRY);
                                    stat.bindDouble(27, model.CoordH1);
                                    stat.bindDouble(28, model.CoordLX2);
                                    stat.bindDouble(29, model.CoordLY2);
                                    stat.bindDouble(30, model.CoordRX2);
                                    stat.bindDouble(31, model.CoordRY2);
                                    stat.bindDouble(32, model.CoordH2);
                                    stat.bindDouble(33, model.DepthLeft);
                                    stat.bindDouble(34, model.DepthRight);
                                    stat.bindString(35, model.SiteIntervalId);
                                    stat.bindLong(36, model.IsHistory);

                                    return stat;
                                }
                            });
                            // Returns true once the rewrite call returns, even when no row was
                            // accepted.
                            return true;
                        } else {
                            msg = "当前同步驱动未打开";
                        }
                    } else {
                        msg = "当前统计内容为空";
                    }
                }
                // Reached when DB_SYS is missing, or after a branch that set msg.
                return false;
            } catch (Exception ex) {
                msg = "SysTask:" + ex.getMessage();
                LogToFile.e(TAG, msg);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The HUD closes first. On success, the daily query runs again so the counts reflect
            // the rows now marked IsHistory 0.
            dialog.dismiss();
            if (aBoolean) {
                ToastUtil.showMsg("同步完成");
                dailyStatistics();
            } else {
                ToastUtil.showMsg(msg);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SysTask4Http extends AsyncTask<Void, Integer, Boolean> {

        private StatisticsModel model;
        private int count;
        /**
         * Rows per page. It sets both the LIMIT size and the step by which the remaining count
         * drops.
         */
        private int pageSize = 500;
        private String msg;
        private KProgressHUD dialog;

        SysTask4Http(Context context, StatisticsModel model) {
            this.model = model;
            this.dialog = new KProgressHUD(context).setLabel("同步中");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.updateLabel("当前剩余:" + values[0]);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                long timestamp0 = System.currentTimeMillis();
                SysDbComponent sysDb = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
                if (sysDb != null) {
                    if (model != null) {
                        long start = model.getStartTime();
                        long end = model.getEndTime();

                        final Gson gson = GsonUtil.build();
                        // Every page shares this one callback. It only logs, so the task's result
                        // does not depend on how the uploads went.
                        HttpCallback callback = new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                RespSysTrackBean beans = gson.fromJson(data, RespSysTrackBean.class);
                                // The code is compared as the string "200". Any other code only
                                // logs the raw response; the remaining count drops in the page loop.
                                if (!beans.getCode().equals("200")) {
                                    Log.e(TAG, "pullFail:" + data);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                Log.e(TAG, "pullFail:" + errorMsg);
                            }
                        };
                        TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm().get("SSM_TASK");
                        if (taskServer != null) {
                            SqlParam sqlCountParam = new SqlParam.Builder("SysTrack")
                                    .selection("Time Between ? And ?", new String[]{String.valueOf(start), String.valueOf(end)}).build();
                            // Counting first gives both the page count and the first progress
                            // value.
                            count = sysDb.queryCount(sqlCountParam);
                            publishProgress(count);
                            // count / pageSize is integer division done before 0.5 is added. So
                            // 1200 rows give round(2.5f) = 3 pages, 1000 rows also give 3 with an
                            // empty last page, and 0 rows give 1 empty page.
                            int pages = Math.round(count / pageSize + 0.5f);
                            for (int i = 0; i < pages; i++) {
                                // The LIMIT clause takes offset,size, so page i starts at row 500
                                // * i; for example, i = 2 gives 1000,500.
                                SqlParam sqlParam = new SqlParam.Builder("SysTrack")
                                        .selection("Time Between ? And ?", new String[]{String.valueOf(start), String.valueOf(end)})
                                        .orderBy("OrderNum")
                                        .limit(String.valueOf(pageSize * i) + "," + String.valueOf(pageSize))
                                        .build();
                                final List<SysTrackModel> models = new ArrayList<>();
                                sysDb.query(sqlParam, new QueryCallback() {
                                    @Override
                                    protected void queryReal(Cursor cursor) {
                                        SysTrackModel model = new SysTrackModel();
                                        model.fromDdCursor(cursor);
                                        models.add(model);
                                    }

                                    @Override
                                    protected void queryEmptyReal(String msg) {

                                    }
                                });
                                long timestamp1 = System.currentTimeMillis();
                                // Elapsed time is measured from the start of the task, so this
                                // figure grows across pages instead of timing a single query.
                                Log.d(TAG, "数据查询时间:" + (timestamp1 - timestamp0));
                                // Empty pages, such as the last one when the count is a multiple
                                // of 500, are not uploaded.
                                if (models.size() != 0) {
                                    long timestamp2 = System.currentTimeMillis();
                                    String json = gson.toJson(models);
                                    long timestamp3 = System.currentTimeMillis();
                                    Log.d(TAG, "gson转换时间:" + (timestamp3 - timestamp2));
                                    taskServer.HistoryUpload(json, callback);
                                }
                                // Drops by a full page even when the last page is short, then
                                // clamps at 0; for example, 1200 rows publish 1200, 700, 200 and
                                // then 0.
                                count -= pageSize;
                                if (count < 0) {
                                    count = 0;
                                }
                                publishProgress(count);
                            }
                            long timestamp4 = System.currentTimeMillis();
                            Log.d(TAG, "总耗时:" + (timestamp4 - timestamp0));
                            // Returns true after the loop, whatever the callback logged.
                            return true;
                        } else {
                            msg = "当前同步驱动未打开";
                        }
                    } else {
                        msg = "当前统计内容为空";
                    }
                }
                return false;
            } catch (Exception ex) {
                msg = "SysTask:" + ex.getMessage();
                LogToFile.e(TAG, msg);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dialog.dismiss();
            if (aBoolean) {
                // Unlike SysTask, success here does not rerun the daily query.
                ToastUtil.showMsg("同步完成");
            } else {
                ToastUtil.showMsg(msg);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class BuildData extends AsyncTask<Void, Integer, Boolean> {

        private StatisticsModel model;
        private int count;
        private int pageSize = 500;
        private String msg;
        private KProgressHUD dialog;

        BuildData(Context context, StatisticsModel model) {
            this.model = model;
            this.dialog = new KProgressHUD(context).setLabel("重新构建中");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.updateLabel("当前剩余:" + values[0]);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                long timestamp0 = System.currentTimeMillis();
                SysDbComponent sysDb = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
                if (sysDb != null) {
                    if (model != null) {
                        boolean isOpenFre = ConfigUtil.getInstance().getIsOpenFreCommon();
                        float weakMin = ConfigUtil.getInstance().getWeakMinCommon();
                        float weakMax = ConfigUtil.getInstance().getWeakMaxCommon();
                        float heavyMin = ConfigUtil.getInstance().getHeavyMinCommon();
                        float heavyMax = ConfigUtil.getInstance().getHeavyMaxCommon();
                        // The thresholds are read once per run, so a configuration change made
                        // during the run does not affect this judge.
                        JudgeDynamic judgeDynamic = new JudgeDynamic(isOpenFre, weakMin, weakMax, heavyMin, heavyMax);

                        // A single JudgeDir serves every row of the run, and rows reach it in
                        // OrderNum order, page by page.
                        JudgeDir judgeDir = new JudgeDir(0, null);

                        BladeModelSet blmsLeft = ConfigUtil.getInstance().getBladeLeftMoudleSet();
                        BladeModelSet blmsRight = ConfigUtil.getInstance().getBladeRightMoudleSet();
                        // Defaults to 2 when either blade set is missing. Otherwise it is the sum
                        // of the magnitudes of both GNSS X offsets; for example, -1.2 and 1.3 give
                        // 2.5.
                        float wheel = 2;
                        if (blmsLeft != null && blmsRight != null) {
                            wheel = Math.abs(blmsLeft.getGnssModelX()) + Math.abs(blmsRight.getGnssModelX());
                        }

                        long start = model.getStartTime();
                        long end = model.getEndTime();
                        SqlParam sqlCountParam = new SqlParam.Builder("SysTrack")
                                .selection("Time Between ? And ?", new String[]{String.valueOf(start), String.valueOf(end)}).build();
                        count = sysDb.queryCount(sqlCountParam);
                        publishProgress(count);
                        // Uses the same page-count rule as SysTask4Http, so 0 rows still give one
                        // empty page.
                        int pages = Math.round(count / pageSize + 0.5f);
                        for (int i = 0; i < pages; i++) {
                            SqlParam sqlParam = new SqlParam.Builder("SysTrack")
                                    .selection("Time Between ? And ?", new String[]{String.valueOf(start), String.valueOf(end)})
                                    .orderBy("OrderNum")
                                    .limit(String.valueOf(pageSize * i) + "," + String.valueOf(pageSize))
                                    .build();
                            final List<SysTrackModel> models = new ArrayList<>();
                            sysDb.query(sqlParam, new QueryCallback() {
                                @Override
                                protected void queryReal(Cursor cursor) {
                                    SysTrackModel model = new SysTrackModel();
                                    model.fromDdCursor(cursor);
                                    models.add(model);
                                }

                                @Override
                                protected void queryEmptyReal(String msg) {

                                }
                            });
                            long timestamp1 = System.currentTimeMillis();
                            Log.d(TAG, "数据查询时间:" + (timestamp1 - timestamp0));
                            if (models.size() != 0) {
                                // The loop variable shadows the model field, and each row is
                                // updated only on the model objects loaded for this page.
                                for (SysTrackModel model : models) {
                                    int isDynamic = 0;
                                    // getIsCev is read for each row, so the choice between
                                    // Accelerometer and Frequency follows the configuration at
                                    // that moment.
                                    boolean isCev = ConfigUtil.getInstance().getIsCev();
                                    if (isCev) {
                                        isDynamic = judgeDynamic.judge((float) model.Accelerometer);
                                    } else {
                                        isDynamic = judgeDynamic.judge((float) model.Frequency);
                                    }
                                    model.IsDynamic = isDynamic;

                                    // A value from 0 to wheel becomes wheel minus that value, and
                                    // anything else becomes 0. With a wheel of 2.5, 0.7 gives 1.8,
                                    // while 3.0 or -0.1 give 0.
                                    double dlta = judgeDir.judgeDis(model.CoordX, model.CoordY, model.IsForward);
                                    if (dlta >= 0 && dlta <= wheel) {
                                        dlta = wheel - dlta;
                                    } else {
                                        dlta = 0;
                                    }
                                    model.DepthLeft = (float) dlta;
                                    // This local msg shadows the field, so it never becomes the
                                    // failure toast. The log maps isDynamic values of 0, 1 and
                                    // anything else to three labels, and formats the distance to
                                    // two decimals.
                                    String msg = "动静碾:" + (isDynamic == 0 ? "静" : (isDynamic == 1 ? "弱" : "强")) + ",搭接距离:" + DecimalConvert.numberFormat(dlta, "0.00");
                                    Log.d(TAG, msg);

                                    // Counts down per row, unlike SysTask4Http, which steps down
                                    // by a page at a time.
                                    count--;
                                    if (count < 0) {
                                        count = 0;
                                    }
                                    publishProgress(count);
                                }
                            }
                        }
                        long timestamp4 = System.currentTimeMillis();
                        Log.d(TAG, "总耗时:" + (timestamp4 - timestamp0));
                        return true;

                    } else {
                        msg = "当前统计内容为空";
                    }
                }
                return false;
            } catch (Exception ex) {
                // Any exception from the configuration, the query or the judges ends the whole run
                // here, with the message logged to file and shown by onPostExecute.
                msg = "SysTask:" + ex.getMessage();
                LogToFile.e(TAG, msg);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dialog.dismiss();
            if (aBoolean) {
                ToastUtil.showMsg("构建完成");
            } else {
                ToastUtil.showMsg(msg);
            }
        }
    }
}
