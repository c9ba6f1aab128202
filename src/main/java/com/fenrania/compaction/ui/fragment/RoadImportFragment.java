/*
 * Lets the user pick a road CSV file, shows its rows in a list and saves them into the "Road"
 * table. On creation, LoadLocalData reads the table in the background and fills mList, which the
 * adapter shows. Open file starts a system picker; onActivityResult hands the chosen Uri to
 * updataMiles, which replaces mList only when the whole file reads without error. Save data runs
 * SaveLocalData, which writes mList over the table's old rows and then asks the CanBus tile
 * component to reload its CAD data. mList is the single list shared by the adapter, the loader,
 * the importer and the saver.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.dao.RoadModelDao;
import com.tj.cn.baseframework.dao.impl.RoadModelDaoImpl;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.utils.MileUtil;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.fileHelper.LoadExcelUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.ui.adapter.RoadImportAdapter;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.compaction.ui.view.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RoadImportFragment extends BaseSettingFragment implements View
        .OnClickListener {

    private static final String TAG = "RoadImportFragment";
    private View view;
    /**
     * Request code that onActivityResult matches to recognise the picker result started by
     * openFile.
     */
    private static final int REQUESTCODE = 1;
    // 记录数据集合
    private List<RoadModel> mList = new ArrayList<>();
    // 打开文件的按钮
    private Button btnOpenFile;
    // 下载文件的按钮
    private Button btnDownloadFile;
    // 保存数据按钮
    private Button btnSaveData;
    // 文件路径显示
    private TextView tvFilePath;
    // 文件路径集合的显示
    private ListView lvPiles;
    // 适配器
    private RoadImportAdapter fileImportAdapter;

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        // Kept as an Activity so the progress dialogs, cache directory and content resolver can be
        // reached from it.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public String getSummary() {
        return "线路文件";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The view must be inflated before initView looks up its children, and initView must run
        // before initData, because the loader's onPostExecute notifies fileImportAdapter.
        view = inflater.inflate(R.layout.fragment_road, container, false);
        initView();
        initData();

        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {

        KProgressHUD loadingDialog = new KProgressHUD(mActivity);
        loadingDialog.setLabel("加载数据中");

        LoadLocalData localData = new LoadLocalData(loadingDialog);
        localData.execute();

    }

    private void initView() {

        tvFilePath = view.findViewById(R.id.tv_filepath_fileimport);
        btnOpenFile = view.findViewById(R.id.btn_openfile_fileimport);
        btnDownloadFile = view.findViewById(R.id.btn_download_fileimport);
        btnSaveData = view.findViewById(R.id.btn_savedata_fileimport);
        lvPiles = view.findViewById(R.id.lv_piles_fileimport);
        // 设置点击事件
        btnOpenFile.setOnClickListener(this);
        btnDownloadFile.setOnClickListener(this);
        btnSaveData.setOnClickListener(this);

        // The adapter holds mList itself, so every later clear/addAll on mList followed by
        // notifyDataSetChanged refreshes the list without creating a new adapter.
        fileImportAdapter = new RoadImportAdapter(getActivity(), mList);
        fileImportAdapter.setCallback(callback);
        lvPiles.setAdapter(fileImportAdapter);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_openfile_fileimport:
                openFile();
                break;
            case R.id.btn_savedata_fileimport: {

                // A new dialog and task are built on every click, because an AsyncTask instance
                // can be executed only once.
                KProgressHUD dialog = new KProgressHUD(mActivity);
                dialog.setLabel("保存数据中...");

                SaveLocalData task = new SaveLocalData(dialog);
                task.execute();

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // 取得返回的Uri
                    Uri uri = data.getData();
                    // The Uri path is trimmed and checked before use; a null Uri or a blank path
                    // shows "路径为空" and leaves the current list unchanged.
                    if (uri != null && !uri.getPath().trim().equals("")) {
                        String path = uri.getPath().trim();
                        // The path is shown even if reading then fails, so the label can name a
                        // file whose rows were not loaded.
                        tvFilePath.setText(path);
                        // 更新数据
                        boolean result = updataMiles(path, uri);
                        // The adapter is refreshed only on success; on failure updataMiles has
                        // already shown its own message.
                        if (result) {
                            fileImportAdapter.notifyDataSetChanged();
                            ToastUtil.showMsg("打开成功");
                        }

                    } else {
                        ToastUtil.showMsg("路径为空");
                    }

                } else {
                    ToastUtil.showMsg("打开失败");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 更新数据集合
     *
     * @param path csv文件路径
     * @param uri  选择的文件, 文件管理器多给content uri, 不是文件路径, 先复制到缓存再读取
     */
    private boolean updataMiles(String path, Uri uri) {

        boolean isOK = false;

        // The extension test runs on the Uri path string, not on the file content; e.g.
        // ".../roads.CSV" passes because it is lowercased first.
        if (path.toLowerCase().endsWith(".csv")) {

            final List<RoadModel> rows = new ArrayList<>();
            final StringBuilder errors = new StringBuilder();
            long start = System.currentTimeMillis();

            // The picked content is always copied to the same cache file, overwriting the previous
            // copy, because readCsv takes a file path.
            File copy = new File(mActivity.getCacheDir(), "road.csv");
            try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // The loop stops when read returns -1 at end of stream, and writes only the n
                // bytes actually read into the buffer.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } catch (Exception e) {
                // A failed copy is recorded in errors, so the CSV is never read from a partial or
                // stale copy.
                errors.append(e.getMessage());
            }

            if (errors.length() == 0) LoadExcelUtil.readCsv(copy.getPath(), new LoadExcelUtil.
                    loadCVSCallBack() {
                @Override
                public void load(HashMap<String, String> csvRecord) {
                    RoadModel model = new RoadModel();

                    String mile = csvRecord.get("Mile");

                    if (TextUtils.isEmpty(mile))
                        mile = csvRecord.get("\uFEFFMile");

                    model.setMile(mile);
                    // The six coordinates are parsed as doubles from the LX, LY, CX, CY, RX and RY
                    // columns; the mile stays a string.
                    model.setLx(Double.parseDouble(csvRecord.get("LX")));
                    model.setLy(Double.parseDouble(csvRecord.get("LY")));
                    model.setCx(Double.parseDouble(csvRecord.get("CX")));
                    model.setCy(Double.parseDouble(csvRecord.get("CY")));
                    model.setRx(Double.parseDouble(csvRecord.get("RX")));
                    model.setRy(Double.parseDouble(csvRecord.get("RY")));
                    rows.add(model);
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "read CVS Error:" + error);
                    // Each reader error is appended with a newline, so several failures appear
                    // together in the final toast.
                    errors.append(error).append('\n');
                }
            });
            Log.e(TAG, "总耗时:" + (System.currentTimeMillis() - start));

            // 读取出错时保留原列表, 不提示成功
            if (errors.length() == 0) {
                // Rows go into a temporary list first, so mList is replaced in one step and a
                // failed read leaves it exactly as it was.
                mList.clear();
                mList.addAll(rows);
                isOK = true;
            } else {
                ToastUtil.showMsg("读取失败:" + errors.toString().trim());
            }
        } else {
            ToastUtil.showMsg("文件格式错误");
        }
        return isOK;
    }

    /**
     * 打开文件管理器
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * Item click and long-click handlers that are passed to the adapter; both leave the list
     * unchanged.
     */
    private RoadImportAdapter.ItemClickCallback callback = new RoadImportAdapter.ItemClickCallback() {
        @Override
        public void onClick(View view, int position) {

        }

        @Override
        public void onLongClick(View view, int position) {
        }
    };

    /**
     * 加载本地数据
     */
    @SuppressLint("StaticFieldLeak")
    class LoadLocalData extends AsyncTask<Void, Integer, Boolean> {

        /**
         * The dialog is shown in onPreExecute and dismissed in onPostExecute, whether or not any
         * rows were found.
         */
        KProgressHUD dialog = null;
        // 读取的数据, 在UI线程交给适配器
        List<RoadModel> list;

        public LoadLocalData(KProgressHUD dialog) {
            this.dialog = dialog;

        }

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            RoadModelDao dao = new RoadModelDaoImpl();

            SqlParam sqlParam = new SqlParam.Builder("Road")
                    .build();

            // queryAll runs on the background thread; the result is kept in the field so
            // onPostExecute can copy it on the UI thread.
            list = dao.queryAll(sqlParam);


            // A null or empty result returns false, so mList and the adapter keep their current
            // contents.
            if (list == null || list.size() == 0) {
                return false;
            }

            Collections.sort(list, new Comparator<RoadModel>() {
                @Override
                public int compare(RoadModel nextModel, RoadModel curentModel) {
                    String current = curentModel.getMile();
                    String next = nextModel.getMile();

                    return Double.compare(MileUtil.toValue(next), MileUtil.toValue(current));
                }
            });

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                mList.clear();
                mList.addAll(list);
                fileImportAdapter.notifyDataSetChanged();
            }


            // The dialog is dismissed in both outcomes, so a table with no rows still clears the
            // loading indicator.
            dialog.dismiss();
        }
    }

    /**
     * 异步保存数据
     */
    @SuppressLint("StaticFieldLeak")
    class SaveLocalData extends AsyncTask<Void, Integer, Boolean> {

        private KProgressHUD dialog;

        public SaveLocalData(KProgressHUD dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            if (dialog != null)
                dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                RoadModelDao dao = new RoadModelDaoImpl();

                // The column order here sets the bind indices below: 1 Mile, 2 Lx, 3 Ly, 4 Cx, 5
                // Cy, 6 Rx, 7 Ry.
                SqlParam sqlParam = new SqlParam.Builder("Road")
                        .columns(new String[]{"Mile", "Lx", "Ly", "Cx", "Cy", "Rx", "Ry"})
                        .build();

                // 旧数据在插入的事务内删除 (见下), 插入失败时一并回滚; 无数据时直接删除
                if (mList.isEmpty())
                    dao.delete(sqlParam, null);

                // Rows are inserted with Strategy.REPLACE, from index 0 up to mList.size(), each
                // row built by the callback below.
                dao.insertAll(sqlParam, 0, mList.size(), Strategy.REPLACE, new InsertAllCallback() {
                    @Override
                    public SQLiteStatement insertAllReal(SQLiteStatement insertAllSQL, int position) {
                        // The old rows are cleared only when the first row is bound, so the delete
                        // and the inserts happen together.
                        if (position == 0)
                            dao.delete(sqlParam, null);

                        // position indexes mList directly, so the list must not change size while
                        // the insert runs.
                        RoadModel model = mList.get(position);

                        insertAllSQL.bindString(1, model.getMile());

                        insertAllSQL.bindDouble(2, model.getLx());

                        insertAllSQL.bindDouble(3, model.getLy());

                        insertAllSQL.bindDouble(4, model.getCx());

                        insertAllSQL.bindDouble(5, model.getCy());

                        insertAllSQL.bindDouble(6, model.getRx());

                        insertAllSQL.bindDouble(7, model.getRy());

                        return insertAllSQL;
                    }
                });

                return true;
            } catch (Exception ex) {
                // Any exception from the delete or insert is logged and turns into false, which
                // shows "保存失败" in onPostExecute.
                Log.e(TAG, "SaveLocalData:" + ex.getMessage());

                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {

                ToastUtil.showMsg("保存成功");
                // The CAD data reload is started only after a successful save, so it works from
                // the rows just written.
                CanBus.Instance().getTile().getComponent().asynLoadCADData();
            } else {
                ToastUtil.showMsg("保存失败");
            }
            if (dialog != null)
                dialog.dismiss();
        }
    }

}
