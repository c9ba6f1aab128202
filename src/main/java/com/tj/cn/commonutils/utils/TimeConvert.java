/*
 * Formats epoch milliseconds as local date-time text, with a new formatter per call because
 * SimpleDateFormat is not thread-safe.
 */
package com.tj.cn.commonutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConvert {
    private TimeConvert() {
    }

    /**
     * @return "yyyy-MM-dd HH:mm:ss" of millis in the default time zone
     */
    public static String getDateToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
