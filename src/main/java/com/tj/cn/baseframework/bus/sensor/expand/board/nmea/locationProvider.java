/*
 * Feeds each board fix to Android's GPS test provider, so other apps receive the board's position
 * as their GPS location. The first usable update adds and enables the test provider, and later
 * ones reuse it. Any exception sets a flag that stops all later updates, so a missing
 * mock-location permission is logged only once.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * 把板卡定位作为模拟GPS位置提供给其他应用。应用不是模拟位置应用等任何失败只记录一次，之后不再提供
 */
public class locationProvider {
    private static final String TAG = "locationProvider";
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;
    /**
     * Set once the test provider is added, so addTestProvider runs only on the first successful
     * update.
     */
    private boolean added = false;
    /**
     * Latches after the first failure, and the first check in update then returns at once for the
     * life of the object, with no retry.
     */
    private boolean failed = false;

    public void update(BoardEntity entity) {
        // A zero quality skips the update, so no position is pushed and the provider is not added
        // yet.
        if (failed || entity.GpsQuality1 == 0) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) BaseContext.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            if (!added) {
                manager.addTestProvider(PROVIDER, false, true, false, false, true, true, true,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                manager.setTestProviderEnabled(PROVIDER, true);
                added = true;
            }
            Location location = new Location(PROVIDER);
            location.setLatitude(entity.latGps1);
            location.setLongitude(entity.lngGps1);
            location.setAltitude(entity.altGps1);
            // Android's Location speed is in metres per second, so dividing by 3.6 turns km/h into
            // m/s, e.g. 36 becomes 10.
            location.setSpeed(entity.speed / 3.6f);
            location.setBearing((float) entity.angle);
            // The accuracy is a fixed 1 metre, whatever the fix quality is.
            location.setAccuracy(1);
            location.setTime(entity.timestamp);
            // setTestProviderLocation rejects a location without time and elapsed realtime, so
            // both are filled in.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            manager.setTestProviderLocation(PROVIDER, location);
        } catch (Throwable err) {
            failed = true;
            Log.e(TAG, "模拟位置不可用:" + err);
        }
    }
}
