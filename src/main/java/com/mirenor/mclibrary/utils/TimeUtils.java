/*
 * Hour-minute-second countdown driven from outside. startRun only makes a daemon Timer send
 * MSG_WHAT to the handler once a second, starting one second after the call. The handler's code
 * must call computeTime to step the count down and then read the two-digit strings. The timer
 * keeps sending when the count reaches zero until stop is called. computeTime and the getters take
 * no lock, unlike startRun and stop.
 */
package com.mirenor.mclibrary.utils;

import android.os.Handler;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时分秒倒计时：startRun 后每秒向 handler 发一次 {@link #MSG_WHAT}（322），
 * 由 handler 调 computeTime() 走一秒并读取显示文字
 */
public class TimeUtils {

    /** 每秒发给 handler 的消息 what */
    public static final int MSG_WHAT = 322;
    private static final long PERIOD = 1000;

    private long mHour;
    private long mMin;
    private long mSecond;
    private Timer timer;

    public TimeUtils(long hour, long min, long second) {
        this.mHour = hour;
        this.mMin = min;
        this.mSecond = second;
    }

    /** 开始计时，每秒发送一次 322 消息；重复调用只保留一个计时器 */
    public synchronized void startRun(final Handler handler) {
        stop();
        timer = new Timer("TimeUtils", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_WHAT);
                }
            }
        }, PERIOD, PERIOD);
    }

    /** 停止计时 */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** 倒计时走一秒，到 00:00:00 后不再减少 */
    public void computeTime() {
        // Borrows like a clock. For example, 1:00:00 becomes 0:59:59 and 0:01:00 becomes 0:00:59.
        // At 0:00:00 no branch fires, so the count stays put.
        if (mSecond > 0) {
            mSecond--;
            return;
        }
        if (mMin > 0) {
            mMin--;
            mSecond = 59;
            return;
        }
        if (mHour > 0) {
            mHour--;
            mMin = 59;
            mSecond = 59;
        }
    }

    public long getmHour() {
        return mHour;
    }

    public long getmMin() {
        return mMin;
    }

    public long getmSecond() {
        return mSecond;
    }

    /** 两位数的时，如 "07" */
    public String getHourTv() {
        return twoDigits(mHour);
    }

    /** 两位数的分 */
    public String getMintTv() {
        return twoDigits(mMin);
    }

    /** 两位数的秒 */
    public String getSecondTv() {
        return twoDigits(mSecond);
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }
}
