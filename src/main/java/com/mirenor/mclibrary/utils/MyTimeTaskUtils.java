/*
 * Repeating timer that sends an empty message with a fixed what to a Handler. The first message
 * goes out delay ms after start, then one every period ms, on a daemon Timer thread. start cancels
 * any earlier timer through stop, and both methods are synchronized on this object.
 */
package com.mirenor.mclibrary.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务：start 后先等 delay 毫秒，之后每 period 毫秒向 handler 发一次消息 what
 */
public class MyTimeTaskUtils {

    private final long delay;
    private final long period;
    private Timer timer;

    public MyTimeTaskUtils(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    /** 开始定时发送消息；重复调用只保留一个计时器 */
    public synchronized void start(final Handler handler, final int what) {
        stop();
        timer = new Timer("MyTimeTaskUtils", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
            }
        }, delay, period);
    }

    /** 停止定时 */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
