/*
 * Writes log lines to files under the app log directory. The constructor creates the Frame,
 * Stream, State and Custom subfolders under DIR when they are missing, and builds a day-resolution
 * date formatter. write then appends one line to a path the caller supplies. When asked to, it
 * prefixes the line with a date taken from NTP.currentTimeMillis, so the stamp follows GPS time
 * while that source is active.
 */
package com.tj.cn.baseframework.bus.sensor.base.logger;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 基于文件存储的日志
 */

public class Logger {
    /**
     * DIR is joined to the folder names by plain concatenation, so it must end with a path
     * separator for the folders to land inside it.
     */
    private static String DIR = AppEnvironment.getLogDir();
    private static final boolean isRecord = false;
    private static final String TAG = "Logger";
    private SimpleDateFormat datefromat = null;

    public void stateRecord(SensorDeviceState state) {
    }

    public void frameRecord(SensorDeviceFrame frame) {
    }

    public void streamRecord(SensorDeviceStream stream) {
    }

    public Logger() {
        // mkdir creates only the last path element and its boolean result is ignored, so a folder
        // is made only if DIR already exists.
        File framefile = new File(DIR + "Frame/");
        if (!framefile.exists()) {
            framefile.mkdir();
        }
        File streamfile = new File(DIR + "Stream/");
        if (!streamfile.exists()) {
            streamfile.mkdir();
        }
        File statsfile = new File(DIR + "State/");
        if (!statsfile.exists()) {
            statsfile.mkdir();
        }
        File customfile = new File(DIR + "Custom/");
        if (!customfile.exists()) {
            customfile.mkdir();
        }

        datefromat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        // The zone is fixed to GMT+8, so the date prefix does not depend on the device's zone
        // setting.
        datefromat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public void write(String path, String value, boolean ishex) {
        // Append mode: each call adds one line and creates the file if it is absent. The stream
        // is closed whether or not the write succeeds.
        try (FileOutputStream os = new FileOutputStream(new File(path), true)) {
            String prifix = datefromat.format(new Date(NTP.currentTimeMillis()));
            // With ishex true the line is the date, a colon, the value and a newline; otherwise
            // the bare value plus a newline is written and also echoed to logcat.
            if (ishex) {
                value = prifix + ":" + value + "\n";
                os.write(value.getBytes());
            } else {
                value = value + "\n";
                os.write(value.getBytes());
                Log.d(TAG, path + "写入" + value);
            }
        } catch (Exception ex) {
            // Any failure, such as a missing parent folder, is logged and swallowed, so callers
            // get no signal.
            Log.e(TAG, "write " + path + " error:" + ex.getMessage());
        }
    }
}
