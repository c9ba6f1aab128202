/*
 * Supplies a clock that prefers GPS time pushed in through updateTimeMills over the device clock.
 * currentTimeMillis returns the last pushed value until 30 seconds pass without an update, then
 * clears the flag and returns device time.
 */
package com.tj.cn.baseframework.bus.sensor.base.ntp;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

public class NTP {
    private static final String TAG = "NTP";
    private static boolean isNtp = false;
    private static long milliseconds;
    private static final long EXPIRE_TIME = 30000;
    private static long lastUpdateTime = 0;

    public static boolean isGps() {
        return isNtp;
    }

    public static long currentTimeMillis() {
        if (!isNtp) {
            milliseconds = System.currentTimeMillis();
        } else { //30秒未收到GPS时间
            // Example: an update at device time 1000 and a query at 31001 give 30001 > 30000, so
            // the code falls back to device time.
            if (System.currentTimeMillis() - lastUpdateTime > EXPIRE_TIME) {
                isNtp = false;
                milliseconds = System.currentTimeMillis();
                LogToFile.d(TAG, "时间间隔过大,更换为平板时间");
            } else {
                if (milliseconds > 1893427200000L) {
                    milliseconds = System.currentTimeMillis();
                }
            }
        }
        return milliseconds;
    }

    /**
     * 更新
     *
     * @param timeMills
     */
    public static void updateTimeMills(long timeMills) {
        if (!isNtp) {
            LogToFile.d(TAG, "接收GPS,更新为GPS时间");
        }
        isNtp = true;
        milliseconds = timeMills;
        lastUpdateTime = System.currentTimeMillis();
    }
}
