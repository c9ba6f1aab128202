/*
 * Shows live tilt readings from the inclination sensor service and lets the user zero the sensor
 * and choose a filter level. On view creation the fragment registers an observer with the service
 * stored under "SSM_INCLINATION" in the CanBus sensor map. Each reading is packed into a Bundle
 * and posted to a Handler, which writes the X, Y and Z angles into the current-value fields. The
 * stored calibration angles and filter index are loaded from ConfigUtil into the form. The save
 * button stores the filter, asks the service to zero and reloads the form, and onDestroyView
 * removes the observer using the same tag.
 */
package com.fenrania.compaction.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.compaction.R;
import com.fenrania.compaction.app.BaseApp;
import com.fenrania.compaction.ui.fragment.settingfragment.BaseSettingFragment;

import org.angmarch.views.NiceSpinner;

public class InclinationFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "InclinationFragment";
    /**
     * These Bundle keys are shared by the observer that packs a reading and the Handler that
     * unpacks it, so both sides must use the same keys.
     */
    private static final String DEGREEX = "DEGREEX";
    private static final String DEGREEY = "DEGREEY";
    private static final String DEGREEZ = "DEGREEZ";

    /**
     * Message.what code for an angle reading; the Handler ignores any other code.
     */
    private static final int Angle = 1;
    private NiceSpinner nsFilter;

    private Activity mActivity;
    private View view;

    private EditText etCurrentX;
    private EditText etCurrentY;
    private EditText etCurrentZ;
    private EditText etCalibrationX;
    private EditText etCalibrationY;
    private Button btnSave;
    /**
     * Holds the stored calibration angles as last loaded by initThreshold.
     */
    private float calibrationX = 0, calibrationY = 0, calibrationZ = 0;
    private float currentX = 0, currentY = 0, currentZ = 0;

    /**
     * Time in milliseconds of the last save that finished without an exception. It starts at 0, so
     * the first press always passes the five-second cooldown.
     */
    private long lastTime = 0;

    public InclinationFragment() {
        // The summary label is resolved at construction, so BaseApp.activity has to be set before
        // this fragment is created.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.iclination_calibration);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            // Only the first attach sets this; later attaches do not replace it.
            mActivity = (Activity) context;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before bind and initThreshold, because the Handler and initThreshold
        // both write into the views it looks up.
        view = inflater.inflate(R.layout.fragment_inclination, container, false);
        initView(view);
        bind(true);
        initThreshold();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind) {
        // The tag comes from this instance's hash code, so the bind here and the unbind in
        // onDestroyView compute the same key for the same fragment.
        String hashCode = String.valueOf(hashCode());
        bindAngle(hashCode, isBind);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindAngle(String tag, boolean isBind) {
        InclinationServer angleServer = (InclinationServer) CanBus.Instance().getSsm().get("SSM_INCLINATION");
        // If no service is registered, nothing is bound and no readings arrive; unbinding is
        // skipped in the same way.
        if (angleServer != null) {
            if (isBind) {
                angleServer.bindSubject(tag, new InclinationObserver() {
                    @Override
                    public void notifyAngle(float degreeX, float degreeY, float degreeZ, float degreeAll) {
                        // The callback does not touch views itself. It copies the reading into a
                        // Bundle and hands it to the Handler, which applies it on its looper's
                        // thread.
                        Message message = Message.obtain();
                        message.what = Angle;
                        Bundle bundle = new Bundle();
                        bundle.putFloat(DEGREEX, degreeX);
                        bundle.putFloat(DEGREEY, degreeY);
                        bundle.putFloat(DEGREEZ, degreeZ);
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }
                });
            } else {
                angleServer.unBindSubject(tag);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Angle:
                    Bundle bundle = (Bundle) msg.obj;
                    currentX = bundle.getFloat(DEGREEX, 0F);
                    currentY = bundle.getFloat(DEGREEY, 0F);
                    currentZ = bundle.getFloat(DEGREEZ, 0F);
                    etCurrentX.setText(String.valueOf(currentX));
                    etCurrentY.setText(String.valueOf(currentY));
                    etCurrentZ.setText(String.valueOf(currentZ));
                    break;
            }
        }
    };

    /**
     * Fills the calibration fields and the filter spinner from ConfigUtil. It runs on view
     * creation and again after zeroing, so the form shows the stored values. The stored filter
     * index has to be a valid spinner position.
     */
    private void initThreshold() {
        calibrationX = ConfigUtil.getInstance().getAngleX();
        etCalibrationX.setText(String.valueOf(calibrationX));
        calibrationY = ConfigUtil.getInstance().getAngleY();
        etCalibrationY.setText(String.valueOf(calibrationY));
        int filter = ConfigUtil.getInstance().getAngleFilter();
        nsFilter.setSelectedIndex(filter);
    }

    private void initView(View view) {
        nsFilter = view.findViewById(R.id.ns_filter_inclinationFragment);
        etCurrentX = view.findViewById(R.id.et_currentX_inclinationFragment);
        etCurrentY = view.findViewById(R.id.et_currentY_inclinationFragment);
        etCurrentZ = view.findViewById(R.id.et_currentZ_inclinationFragment);
        etCalibrationX = view.findViewById(R.id.et_calibrationX_inclinationFragment);
        etCalibrationY = view.findViewById(R.id.et_calibrationY_inclinationFragment);

        btnSave = view.findViewById(R.id.btn_save_inclinationFragment);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_inclinationFragment:

                // Enforces a five-second gap between saves, and the remaining seconds use integer
                // division. For example, 2300 ms after the last save, (5000 - 2300) / 1000 gives
                // 2, so the toast asks the user to wait 2s.
                if (Math.abs(System.currentTimeMillis() - lastTime) < 5000) {
                    ToastUtil.showMsg("请" + (5000 - System.currentTimeMillis() + lastTime) / 1000 + "s后再进行校准");
                    return;
                }

                try {

                    // The filter choice is stored before the service check, so it is saved even
                    // when the inclination driver is not open.
                    int filter = nsFilter.getSelectedIndex();
                    ConfigUtil.getInstance().setAngleFilter(filter);

                    InclinationServer server = (InclinationServer) CanBus.Instance().getSsm().get("SSM_INCLINATION");
                    if (server != null) {
                        server.clearZero();
                        initThreshold();
                        ToastUtil.showMsg("归零完成");
                    } else {
                        ToastUtil.showMsg("倾角驱动未打开");
                    }

                    // This line is also reached when the service is missing, so that case starts
                    // the cooldown too. An exception skips it and allows an immediate retry.
                    lastTime = System.currentTimeMillis();

                } catch (Exception ex) {
                    Log.e(TAG, "Inclination Threshold Exception:" + ex.getMessage());
                    ToastUtil.showMsg("归零失败");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Uses the same tag as onCreateView, so the observer registered there is the one removed.
        bind(false);
        super.onDestroyView();
    }
}
