/*
 * Reads the month, day and hour of a Date through a fresh Calendar set to it, so results follow
 * the default time zone at the moment of the call.
 */
package com.tj.cn.commonutils.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar fields of a date in the default time zone.
 */
public class DateUtil {
    private DateUtil() {
    }

    /**
     * @return month 1-12
     */
    public static int getMonth(Date d) {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return field(d, Calendar.MONTH) + 1;
    }

    public static int getDay(Date d) {
        return field(d, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date d) {
        return field(d, Calendar.HOUR_OF_DAY);
    }

    private static int field(Date d, int field) {
        // A new Calendar per call keeps these static methods free of shared mutable state between
        // threads.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.get(field);
    }
}
