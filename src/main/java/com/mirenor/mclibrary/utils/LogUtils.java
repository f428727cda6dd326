package com.mirenor.mclibrary.utils;

import android.util.Log;

/**
 * 日志工具，LogOpen 为 false 时不输出
 */
public class LogUtils {

    /** Switch for all log output; also read by the http log interceptor. */
    public static boolean LogOpen = true;

    /**
     * Nothing is written while LogOpen is false. The flag is read on every call, and
     * String.valueOf logs a null msg as the text "null".
     */
    public static void e(String tag, String msg) {
        if (LogOpen) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LogOpen) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
