/*
 * Shows live satellite fix data from the board sensor. onCreate binds an observer on the SSM_BOARD
 * server under TAG, and each entity it reports is posted to mHandler, which writes the fields into
 * the text views. onDestroy unbinds under the same TAG. When the bus has no SSM node or no board
 * server, nothing is bound and the views keep their layout text.
 */
package com.fenrania.compaction.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.fenrania.compaction.R;
import com.fenrania.compaction.app.ActivityManager;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.vo.GpsEnum;

/**
 * 卫星信息: 定位状态, 卫星数, 位置, 速度, 航向, 时间
 */
public class SatInfoActivity extends TitledActivity {

    private static final String TAG = "SatInfoActivity";
    private TextView tvQuality;
    private TextView tvSatellites;
    private TextView tvLat;
    private TextView tvLng;
    private TextView tvAlt;
    private TextView tvSpeed;
    private TextView tvAngle;
    private TextView tvTime;

    /**
     * Created with the activity, so it runs on the thread that built the activity. The observer
     * may be called elsewhere, and posting here keeps all view updates on that thread. msg.what is
     * not read.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BoardEntity data = (BoardEntity) msg.obj;
            // The quality code is mapped through GpsEnum to its name, and the time is formatted by
            // TimeConvert from the entity's timestamp.
            tvQuality.setText("定位状态: " + GpsEnum.Gps1PositionType.fromInt(data.GpsQuality1).getName());
            tvSatellites.setText("卫星数: " + data.numSatellites);
            tvLat.setText("纬度: " + data.latGps1);
            tvLng.setText("经度: " + data.lngGps1);
            tvAlt.setText("高程: " + data.altGps1);
            tvSpeed.setText("速度: " + data.speed + "km/h");
            tvAngle.setText("航向: " + data.angle);
            tvTime.setText("时间: " + TimeConvert.getDateToString(data.timestamp));
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sat_info);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.sat_info_title), true, true);
        tvQuality = findViewById(R.id.tv_quality_satinfo);
        tvSatellites = findViewById(R.id.tv_satellites_satinfo);
        tvLat = findViewById(R.id.tv_lat_satinfo);
        tvLng = findViewById(R.id.tv_lng_satinfo);
        tvAlt = findViewById(R.id.tv_alt_satinfo);
        tvSpeed = findViewById(R.id.tv_speed_satinfo);
        tvAngle = findViewById(R.id.tv_angle_satinfo);
        tvTime = findViewById(R.id.tv_time_satinfo);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().endActivity(SatInfoActivity.this);
            }
        });
        // Binding only after every view is found means the first message can already fill them.
        SensorServer board = getBoard();
        if (board != null) {
            board.bindSubject(TAG, new BoardTrackObserver() {
                @Override
                public void entityNotify(BoardEntity data) {
                    mHandler.sendMessage(mHandler.obtainMessage(0, data));
                }
            });
        }
    }

    /**
     * Looked up again on each call rather than kept, so bind and unbind both cope with a bus that
     * has no SSM node.
     */
    private SensorServer getBoard() {
        SsmNode node = CanBus.Instance().getSsm();
        return node == null ? null : node.get("SSM_BOARD");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy stops new entities being posted once the screen is
        // going away. The TAG must match the one used in onCreate.
        SensorServer board = getBoard();
        if (board != null) {
            board.unBindSubject(TAG);
        }
        super.onDestroy();
    }
}
