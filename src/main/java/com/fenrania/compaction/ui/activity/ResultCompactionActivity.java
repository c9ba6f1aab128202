/*
 * Shows the saved tasks from the base database in a left list and, for the selected one, its
 * SysTrack rows from the sys database twenty per page in a right list, and uploads a selected
 * task's rows in batches of 500. onCreate builds the views, then initData loads the tasks and
 * selects the first row. setWorkStorehouse resets the total and calls queryData4Page, which starts
 * a queryWithPage background task; that task counts and reads one page, and its UI-thread callback
 * refills the list and the page label. Paging state sits in static fields shared by the click
 * handlers and the tasks. The upload button runs SysTask4Http, which counts rows, sends them as
 * JSON batches through the task service, reports rows still to send and ends with a success-rate
 * dialog.
 */
package com.fenrania.compaction.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RespSysTrackBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.SysDbComponent;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.baseframework.po.TaskModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.fenrania.compaction.ui.adapter.SysTrackAdapter;
import com.fenrania.compaction.ui.adapter.TaskManagerAdapter;
import com.fenrania.compaction.ui.dialog.DialogTip;
import com.fenrania.compaction.ui.view.DialogUtils;
import com.fenrania.compaction.ui.view.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ResultCompactionActivity extends TitledActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lvStorehouse,//左侧仓位拉表
            lvResult;//右侧结果列表
    /**
     * Set only by setWorkStorehouse and null until a row is selected; queryData4Page and the
     * upload button both refuse to run while it is null.
     */
    private TaskModel storehouse;//当前查询的仓位信息
    private static final int PAGE_SIZE=20;//分页查询，每页显示的数量
    private Button btn_upload;//上传操作按钮

    private TextView tv_pageIndex;//当前页显示和总页数信息
    private static final String TAG = "ResultCompaction";

    /**
     * Static, so the value outlives this activity instance. -1 means unknown: generatePage then
     * shows one page and queryWithPage skips its last-page check. Written only when a page query
     * succeeds, and reset by setWorkStorehouse.
     */
    private static int allCount = -1;//当前仓位数据的总数，不包括根据条件查询的结果数量
    /**
     * Spinner position used as a type number; with 0, the query button reads the entered text as a
     * page number.
     */
    private static int queryType = 0;//条件查询类型
    /**
     * Changes only after a page query succeeds, so the previous and next buttons step from the
     * page actually shown.
     */
    private static int currentPage = 1;//按仓位和条件查询后的当前页码信息

    private EditText et_queryContent;//条件查询信息
    private Button btn_query;//查询按钮

    /**
     * Refilled in place rather than replaced, on the UI thread in queryWithPage.onPostExecute.
     */
    private List<SysTrackModel> sysTrackResult = new ArrayList<>();//已经查询的线上结果集合
    /**
     * Filled row by row by initData's query callback; its indices match the left list positions
     * passed to setWorkStorehouse.
     */
    private List<TaskModel> storehouses = new ArrayList<>();//仓位列表

    private SysTrackAdapter sysTrackAdapter;//数据结果列表适配器
    private TaskManagerAdapter storehouseAdapter;//仓位列表适配器

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_query);
        // Registers with the app's activity stack; the back button removes it again through
        // endActivity.
        ActivityManager.getInstance().pushStack(this);
        // initViews must run first, because initData selects the first row, and that uses
        // storehouseAdapter, btn_upload and tv_pageIndex created there.
        initViews();
        initData();
    }

    @SuppressLint("LongLogTag")
    private void initViews() {
        // Any exception stops setup at that point and is only logged, leaving the fields after it
        // null.
        try {
            //初始化标题
            setTitle(true, this.getResources().getString(R.string.resultQuery_title), false, false);
            LinearLayout mBack = findViewById(R.id.ll_back);
            mBack.setOnClickListener(this);

            //查询列表
            lvStorehouse = findViewById(R.id.lv_storehouse_taskQuery);
            lvResult = findViewById(R.id.lv_result_taskQuery);
            lvStorehouse.setOnItemClickListener(this);
            lvResult.setOnItemClickListener(this);

            //增加适配器
            storehouseAdapter = new TaskManagerAdapter(this, storehouses);
            lvStorehouse.setAdapter(storehouseAdapter);

            sysTrackAdapter = new SysTrackAdapter(this, sysTrackResult);
            lvResult.setAdapter(sysTrackAdapter);

            Button btn_lastPage = findViewById(R.id.btn_lastpage_taskQuery);
            Button btn_nextPage = findViewById(R.id.btn_nextpage_taskQuery);
            tv_pageIndex = findViewById(R.id.tv_page_taskQuery);
            // The static currentPage and allCount may still hold values from an earlier instance
            // here.
            tv_pageIndex.setText(generatePage());
            btn_lastPage.setOnClickListener(this);
            btn_nextPage.setOnClickListener(this);

            //初始化查询条件选择框
            NiceSpinner ns_queryType = findViewById(R.id.ns_condition_taskQuery);
            ns_queryType.setSelectedIndex(0);
            // queryType is static and may keep an earlier selection, so it is reset to match the
            // spinner.
            queryType = 0;//与选择框显示的第一项一致
            ns_queryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is stored directly, so the order of the spinner items defines
                    // the type numbers.
                    queryType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            et_queryContent = findViewById(R.id.et_condition_taskQuery);
            btn_query = findViewById(R.id.btn_query_taskQuery);
            btn_query.setOnClickListener(this);

            //增加上传按钮
            btn_upload = findViewById(R.id.btn_upload_taskQuery);
            btn_upload.setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "initViews Exception:" + e.getMessage());
        }
    }

    /**
     * 生成查询时的页码信息字符串
     *
     * @return 标志页码信息的字符串
     */
    private String generatePage() {
        // Pages rounded up, at least one: allCount 45 gives 44/20+1 = 3, 40 gives 2, and 0 or the
        // reset value -1 give 1.
        return "第" + currentPage + "页/共" + ((allCount - 1) / PAGE_SIZE + 1) + "页";
    }

    /**
     * 当选中仓位时，开始查询并显示当前仓位的线上操作结果。
     */
    private void setWorkStorehouse(int position) {
        // Guards the empty case: with no tasks, initData's call with position 0 does nothing and
        // storehouse stays unset.
        if (position < storehouseAdapter.getCount()) {
            storehouse = storehouses.get(position);//获取当前选中的仓位
            storehouseAdapter.setDefselect(position);//设置仓位默认选中状态
            // Reset before querying so the new task's first page is not checked against the
            // previous task's last page in queryWithPage.
            allCount=-1;//清空总数记录信息
            // Runs asynchronously; the list and page label change later, in onPostExecute.
            queryData4Page(1);//从第一页开始查询仓位上的数据
            storehouseAdapter.notifyDataSetChanged();//更新仓位适配器
            if (storehouse != null) {
                // The button is hidden for every type other than 1.
                btn_upload.setVisibility(storehouse.getType() == 1 ? View.VISIBLE : View.GONE);//只有类型为1的任务才显示上传操作按钮
            }
        }
    }


    /**
     * 获取所有的仓位信息，如果当前有选中仓位，则增加默认选中状态
     */
    @SuppressLint("LongLogTag")
    private void initData() {
        try {
            storehouses.clear();
            // No selection is given, so every TaskModel row is read.
            SqlParam storehouseSql = new SqlParam.Builder("TaskModel")
                    .build();
            BaseDbComponent component = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
            if (component != null) {
                // queryReal runs once per row; with no rows nothing is added and queryEmptyReal
                // ignores the call.
                component.query(storehouseSql, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        TaskModel model = new TaskModel();
                        model.fromDdCursor(cursor);
                        storehouses.add(model);
                    }

                    @Override
                    protected void queryEmptyReal(String info) {

                    }
                });

                String taskId = SysOperator.getSiteIntervalId();
                // A non-empty current site interval id tells the adapter which row to mark; an
                // empty id only shows a notice.
                if (!TextUtils.isEmpty(taskId)) {
                    String storehouseId = SysOperator.getSiteIntervalId();
                    storehouseAdapter.setCurrentPilingZone(storehouseId);
                } else {
                    ToastUtil.showMsg("当前无选中任务");
                }

                // The first row is selected whether or not it is the one marked as current.
                setWorkStorehouse(0);//默认选中第一行
            } else {
                ToastUtil.showMsg("当前无任务");
            }

        } catch (Exception e) {
            Log.e(TAG, "initData Exception:" + e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
            case R.id.btn_lastpage_taskQuery://查询前一页按钮
                // May pass 0; queryData4Page turns pages below 1 away with a toast before any task
                // starts.
                queryData4Page(currentPage - 1);
                break;
            case R.id.btn_nextpage_taskQuery://查询下一页按钮
                // Once allCount is known, a page past the last makes the background task return
                // false; the toast appears and the page and list stay unchanged.
                queryData4Page(currentPage + 1);
                break;
            case R.id.btn_query_taskQuery://触发查询按钮
                String queryStr = et_queryContent.getText().toString();
                if (CharUtils.isEmpty(queryStr)) {
                    ToastUtil.showMsg("请输入查询条件");
                } else {
                    if (queryType == 0) {
                        try {
                            // Non-numeric text throws NumberFormatException, caught below; numbers
                            // below 1 are turned away in queryData4Page.
                            int page = Integer.parseInt(queryStr);
                            queryData4Page(page);
                        } catch (Exception e) {
                            ToastUtil.showMsg("请输入正确页码格式");
                        }
                    }
                }
                break;
            case R.id.btn_upload_taskQuery://上传按钮
                if (storehouse == null) {
                    ToastUtil.showMsg("当前无选中仓位");
                } else if (storehouse.getType() == 0) {
                    ToastUtil.showMsg("当前任务手动创建,无法上传");
                } else {
                    // A new AsyncTask is made per click, since an AsyncTask instance can be
                    // executed only once.
                    SysTask4Http sysTask = new SysTask4Http(this, storehouse);
                    sysTask.execute();
                }
                break;
        }
    }

    /**
     * 根据页码更新界面。
     * 先计算当前分页情况。
     * 根据当前选中的仓位信息，查询该仓位的结果信息
     *
     * @param page 需要查询和显示的页码
     */
    @SuppressLint("LongLogTag")
    private void queryData4Page(int page) {
        try {
            if (storehouse == null)
                ToastUtil.showMsg("当前无选中仓位");
            else if (page < 1)
                ToastUtil.showMsg("请输入正确页码");
            else {
                // The id travels to the task as its single parameter.
                String storehouseId = String.valueOf(storehouse.getSiteIntervalId());
                KProgressHUD hud = new KProgressHUD(this);
                hud.setLabel("加载中...");
                // A fresh task per request; each keeps the page it was asked for and commits it
                // only if the query succeeds.
                new queryWithPage(hud, page).execute(storehouseId);
            }
        } catch (Exception ex) {
            Log.e(TAG, "query with page Exception:" + ex.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the left list changes state: the task at position becomes the current one.
        switch (parent.getId()) {
            case R.id.lv_storehouse_taskQuery://更新右侧结果列表
                setWorkStorehouse(position);
                break;
        }
    }

    /**
     * 使用多线程查询并显示当前页的数据
     */
    @SuppressLint("StaticFieldLeak")
    class queryWithPage extends AsyncTask<String, Integer, Boolean> {
        private KProgressHUD hud;
        private int page;//需要查询的当前页码信息
        private int count;//当前仓位数据总个数
        private List<SysTrackModel> queryResult = new ArrayList<>(PAGE_SIZE);//查询到的当前页数据

        queryWithPage(KProgressHUD hud, int page) {
            this.hud = hud;
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @SuppressLint("LongLogTag")
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result;
            try {
                // Delays every query by half a second on the background thread, so the loading HUD
                // stays up at least that long.
                Thread.sleep(500);

                String storehouseId = params[0];
                if (page < 1) {
                    result = false;
                } else {
                    if (allCount != -1) {
                        // With allCount 45 the last page is 44/20+1 = 3, so a request for page 4
                        // returns false and onPostExecute shows the error toast.
                        int maxPage = (allCount - 1) / PAGE_SIZE + 1;
                        if (page > maxPage)//如果大于最大页，不再查询数据，防止用户点击下一页时，导致页码计算超范围
                            return false;
                    }
                    //查询当前页的数据
                    String limit = String.valueOf(PAGE_SIZE);//查询0-PAGE_SIZE的数据
                    // Page 3 gives offset 40, so the limit clause below becomes "40,20": skip 40
                    // rows and take the next 20, newest first.
                    String offset = String.valueOf((page - 1) * PAGE_SIZE);//如果不是首次查询，需要挑过之前的数据
                    SysDbComponent sysDbComponent = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
                    if (sysDbComponent != null) {
                        SqlParam countSql = new SqlParam.Builder("SysTrack")
                                .selection("SiteIntervalId = ?", new String[]{storehouseId})
                                .build();
                        // The total is counted again for every page, so rows added since the last
                        // query show up in the page label.
                        count = sysDbComponent.queryCount(countSql);

                        // With no rows the page query is skipped and queryResult stays empty,
                        // which still counts as success and clears the list.
                        if (count != 0) {
                            SqlParam sqlParam = new SqlParam.Builder("SysTrack")
                                    .selection("SiteIntervalId = ?", new String[]{storehouseId})
                                    .orderBy("Time desc")
                                    .limit(offset + "," + limit)
                                    .build();
                            sysDbComponent.query(sqlParam, new QueryCallback() {
                                @Override
                                protected void queryReal(Cursor cursor) {
                                    SysTrackModel model = new SysTrackModel();
                                    model.fromDdCursor(cursor);
                                    queryResult.add(model);
                                }

                                @Override
                                protected void queryEmptyReal(String info) {

                                }
                            });
                        }
                    }
                    // Also reached when the sys database component is missing, which gives an
                    // empty page and a total of 0.
                    result = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "queryWithPage Exception:" + e.getMessage());
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The adapter's list changes only here, on the UI thread; a storehouse without rows empties it.
                sysTrackResult.clear();
                sysTrackResult.addAll(queryResult);
                sysTrackAdapter.notifyDataSetChanged();//更新数据列表
                // Page and total are committed together only on success, so a refused page keeps
                // the previous ones.
                currentPage = page;//更新当前页码
                allCount = count;//更新总数量信息
                tv_pageIndex.setText(generatePage());//更新界面页码显示文字
            } else {
                ToastUtil.showMsg("请输入正确页码");
            }
            // Dismissed on both outcomes.
            DialogUtils.dimissDialog(hud);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class SysTask4Http extends AsyncTask<Void, Integer, Boolean> {
        private TaskModel model;
        private KProgressHUD dialog;
        /**
         * Shadows the activity's static allCount, so inside this task the name means the upload
         * total, not the paging total.
         */
        private int allCount;
        /**
         * Grows by pageSize for each response with code 200.
         */
        private int successCount;
        /**
         * Batch size used both for the row window and for the success count.
         */
        private int pageSize = 500;//批量更新大小
        private String msg;
        private int count;

        SysTask4Http(Context context, TaskModel model) {
            this.model = model;
            dialog = new KProgressHUD(context)
                    .setLabel("同步中");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread with the number of rows still to send.
            dialog.updateLabel("当前剩余:" + values[0]);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                long timestamp0 = System.currentTimeMillis();
                SysDbComponent sysDb = (SysDbComponent) CanBus.Instance().getDb().getDb("DB_SYS");
                if (sysDb != null) {
                    if (model != null) {
                        Gson gson = GsonUtil.build();
                        //上传结果回调
                        HttpCallback callback = new HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                RespSysTrackBean beans = gson.fromJson(data, RespSysTrackBean.class);
                                // Only a response whose code is the string 200 counts; other
                                // replies and onError are just logged and leave successCount
                                // unchanged.
                                if (beans.getCode().equals("200")) {
                                    // The success counter is clamped so that the success rate never
                                    // exceeds 100%; the remaining count drops in the batch loop.
                                    successCount = successCount + pageSize;
                                    if (successCount > allCount)
                                        successCount = allCount;
                                } else {
                                    Log.e(TAG, "pullFail:" + data);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                Log.e(TAG, "pullFail:" + errorMsg);
                            }
                        };
                        //获取任务同步服务
                        TaskServer taskServer = (TaskServer) CanBus.Instance().getSsm().get("SSM_TASK");
                        if (taskServer != null) {
                            //1.获取当前仓位数据条数
                            SqlParam sqlCountParam = new SqlParam.Builder("SysTrack").selection("SiteIntervalId = ?", new String[]{model.getSiteIntervalId()}).build();
                            count = sysDb.queryCount(sqlCountParam);
                            allCount = count;
                            // Shows the full total before any batch is sent.
                            publishProgress(count);

                            // Integer division comes first: 1200 rows give 1200/500 = 2, and 2.5
                            // rounds to 3 batches; 0 rows give Math.round(0.5f) = 1 batch that
                            // reads nothing.
                            int pages = Math.round(count / pageSize + 0.5f);
                            //2.分批本地读取数据
                            for (int i = 0; i < pages; i++) {
                                // Batch i starts at row pageSize*i, so batch 2 uses the limit
                                // "1000,500".
                                SqlParam sqlParam = new SqlParam.Builder("SysTrack").selection("SiteIntervalId = ?", new String[]{model.getSiteIntervalId()}).orderBy("OrderNum").limit(String.valueOf(pageSize * i) + "," + String.valueOf(pageSize)).build();
                                List<SysTrackModel> models = new ArrayList<>();
                                sysDb.query(sqlParam, new QueryCallback() {
                                    @Override
                                    protected void queryReal(Cursor cursor) {
                                        SysTrackModel model = new SysTrackModel();
                                        model.fromDdCursor(cursor);
                                        models.add(model);
                                    }

                                    @Override
                                    protected void queryEmptyReal(String info) {

                                    }
                                });

                                long timestamp1 = System.currentTimeMillis();
                                Log.d(TAG, "数据查询时间:" + (timestamp1 - timestamp0));

                                // Empty batches are not sent.
                                if (models.size() != 0) {

                                    //3.分批转换结果
                                    long timestamp2 = System.currentTimeMillis();
                                    String json = gson.toJson(models);
                                    long timestamp3 = System.currentTimeMillis();
                                    Log.d(TAG, "gson转换时间:" + (timestamp3 - timestamp2));

                                    //4.分批上传数据
                                    taskServer.HistoryUpload(json, callback);

                                }
                                // Rows still to send for the progress label: 1200 rows report
                                // 1200, then 700, 200 and 0 after clamping.
                                count = count - pageSize;
                                if (count < 0)
                                    count = 0;
                                publishProgress(count);
                            }

                            long timestamp4 = System.currentTimeMillis();
                            Log.d(TAG, "总耗时:" + (timestamp4 - timestamp0));
                            // True means every batch was handed to HistoryUpload; how many were
                            // accepted shows only in the success rate.
                            return true;
                        } else {
                            msg = "当前同步驱动未打开";
                        }
                    } else {
                        msg = "当前统计内容为空";
                    }
                }
            } catch (Throwable ex) {
                // Throwable is caught, so errors as well as exceptions end in msg and the log
                // file.
                msg = "SysTask4Http Exception:" + ex.getMessage();
                LogToFile.e(TAG, msg);
            }

            // Reached when the sys database or the task service is missing, or after an exception;
            // msg holds the reason where one was set.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dialog.dismiss();
            if (aBoolean) {
                ToastUtil.showMsg("同步完成");
            } else {
                ToastUtil.showMsg(msg);
            }
            DialogTip tip = new DialogTip();
            tip.setTitle("上传结果");
            // The rate uses this task's allCount, and 0 rows show 0 instead of dividing by zero.
            // With 1200 rows and two accepted batches it is 1000/1200, formatted as 83.33%.
            tip.setMessage("当前上传仓位<" + storehouse.getSiteIntervalId() + "-" + storehouse.getName() + ">,需上传数据" + allCount + ",上传成功率" + DecimalConvert.numberFormat(allCount == 0 ? 0 : (double) successCount / allCount, "0.00%"));
            tip.setIsShowCancel(View.GONE);
            tip.setIsShowConfirm(View.VISIBLE);
            tip.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object object) {
                    // Both dialog buttons just close it.
                    tip.dismissDialog();
                }

                @Override
                public void cancel() {
                    tip.dismissDialog();
                }
            });
            tip.show();
        }
    }
}
