/*
 * Date and time helpers working in millisecond timestamps with the default time zone and locale.
 * Every string conversion builds a new SimpleDateFormat, so no formatter is shared between
 * threads. Timestamp-to-text goes through stampToDate(long, String). Day arithmetic uses Calendar
 * fields rather than fixed millisecond counts, so month and year ends carry over correctly.
 */
package com.mirenor.mclibrary.utils.currency;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具，时间戳均为毫秒
 */
public class DateUtils {

    public static final String FORMAT_Y_M_D = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /** 当前时间戳 */
    public static long getDateTimeLong() {
        return System.currentTimeMillis();
    }

    /** 指定时间一周之后的时间戳（上报截止时间） */
    public static long getSpecifiedDayWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Adding to DAY_OF_MONTH carries into the next month. For example, the 28th of a 31-day
        // month at 10:00 becomes the 4th of the next month at 10:00.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return calendar.getTimeInMillis();
    }

    /** 今天 23:59:59.999 的时间戳 */
    public static long getNow23HTimeLong() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /** 时间戳转成 yyyy-MM-dd HH:mm:ss */
    public static String stampToDate(long time) {
        return stampToDate(time, FORMAT_YMDHMS);
    }

    /** 时间戳按格式转成字符串 */
    public static String stampToDate(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** 指定日期（yyyy-MM-dd）的后一天，解析失败返回 "" */
    public static String getSpecifiedDayAfter(String day) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_Y_M_D, Locale.getDefault());
        try {
            // A null day raises NullPointerException inside parse, and it is caught here like a
            // ParseException. Both return "".
            Date date = sdf.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return sdf.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** 今天的日期 yyyy-MM-dd */
    public static String getTimeToday() {
        return stampToDate(getDateTimeLong(), FORMAT_Y_M_D);
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getDateTime() {
        return stampToDate(getDateTimeLong(), FORMAT_YMDHMS);
    }

    /** 今天 23:59:59 的时间 yyyy-MM-dd HH:mm:ss */
    public static String getNow23HTimeString() {
        return stampToDate(getNow23HTimeLong(), FORMAT_YMDHMS);
    }

    /**
     * 两个时间的间隔（不分先后），按 format 解析。
     * 返回 {年, 月, 日, 时, 分, 秒}；解析失败时全为 0
     */
    public static int[] getTimeIntervalArray(String startDate, String finishDate, String format) {
        int[] result = new int[6];
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date start;
        Date finish;
        try {
            start = sdf.parse(startDate);
            finish = sdf.parse(finishDate);
        } catch (ParseException | NullPointerException e) {
            return result;
        }
        if (start == null || finish == null) {
            return result;
        }
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        // Orders the pair so that from is the earlier time. Equal times take the else branch,
        // which gives the same all-zero result.
        if (start.before(finish)) {
            from.setTime(start);
            to.setTime(finish);
        } else {
            from.setTime(finish);
            to.setTime(start);
        }
        // 先整年、整月地往前推，剩下的不足一月按毫秒拆成日时分秒
        int years = 0;
        while (true) {
            Calendar next = (Calendar) from.clone();
            next.add(Calendar.YEAR, 1);
            if (next.after(to)) {
                break;
            }
            from = next;
            years++;
        }
        int months = 0;
        // Whole months are counted from wherever the year loop stopped. Example: from the 31st of
        // January to March 1 in a non-leap year, adding a month clamps to February 28, which is
        // not after the end, so months is 1. The next step, March 28, is after the end, so the
        // loop stops and one day is left over.
        while (true) {
            Calendar next = (Calendar) from.clone();
            next.add(Calendar.MONTH, 1);
            if (next.after(to)) {
                break;
            }
            from = next;
            months++;
        }
        // The leftover is under a month and is cut to whole seconds, dropping milliseconds. It is
        // then split into parts: 90061 s gives 1 day, 1 h, 1 min and 1 s.
        long rest = (to.getTimeInMillis() - from.getTimeInMillis()) / 1000;
        result[0] = years;
        result[1] = months;
        result[2] = (int) (rest / 86400);
        result[3] = (int) (rest % 86400 / 3600);
        result[4] = (int) (rest % 3600 / 60);
        result[5] = (int) (rest % 60);
        return result;
    }

    /**
     * 秒数转成倒计时文字：不足一小时为 mm:ss（如 42 -> "00:42"），否则 HH:mm:ss；负数按 0
     */
    public static String FormateSSLongToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        // Example: 3725 seconds gives 1 h, 2 min and 5 s, so the result is "01:02:05". Hours are
        // not wrapped at 24 and may have more than two digits.
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
