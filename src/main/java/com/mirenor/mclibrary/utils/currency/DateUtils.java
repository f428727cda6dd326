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
}
