/*
 * Turns a past timestamp into a short Chinese label, measured against the device clock and the
 * default time zone.
 */
package com.lornetec.imviewlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具
 */
public class TimeUtil {

    /**
     * 刚刚 under a minute, n分钟前 under an hour, then 今天 HH:mm, 昨天 HH:mm, or the full date
     * yyyy-MM-dd HH:mm.
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        // A timestamp in the future gives a negative span, so it also reads 刚刚.
        if (span < 60 * 1000) {
            return "刚刚";
        } else if (span < 60 * 60 * 1000) {
            // Integer division rounds down: a span of 119,999 ms gives 1分钟前.
            return span / (60 * 1000) + "分钟前";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // From one hour on, the label goes by calendar day rather than elapsed time: at 00:30, a
        // message from 23:00 the day before is 90 minutes old and shows 昨天 23:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayStart = calendar.getTimeInMillis();
        // Calendar carries across month and year ends, so on the 1st this gives the start of the
        // previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayStart = calendar.getTimeInMillis();
        Date date = new Date(millis);
        if (millis >= todayStart) {
            return "今天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (millis >= yesterdayStart) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
