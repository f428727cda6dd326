package com.xyz.event.utils;

import android.util.Log;

/**
 * 事件库日志，输出到 android.util.Log。
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
