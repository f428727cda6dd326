/*
 * Logging helpers that write to android.util.Log only while the public isDebug flag is true. Any
 * message whose content, or given tag, is null or empty is dropped.
 */
package com.example.basemode.ad.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 功能描述：自定义Log工具类方便查看Log，但是缺点也显而易见，输出的位置并不是代码指定的地方
 * 导致查看麻烦
 */
public class LogUtil {
    private LogUtil(){
        throw new UnsupportedOperationException("Cannot be instantiated!");
    }

    /**
     * This flag is public and mutable, and setting it to false silences every method in this class
     * at once.
     */
    public static boolean isDebug = true;

    private static final String TAG = "READ : ";

    /**
     * The one-argument variants always log under the fixed tag "READ : ".
     */
    public static void d(String content){
        if (isDebug && !TextUtils.isEmpty(content))
            Log.d(TAG,content);
    }

    public static void i(String content){
        if (isDebug && !TextUtils.isEmpty(content))
            Log.i(TAG,content);
    }

    public static void w(String content){
        if (isDebug && !TextUtils.isEmpty(content))
            Log.w(TAG,content);
    }

    public static void e(String content){
        if (isDebug && !TextUtils.isEmpty(content))
            Log.e(TAG,content);
    }

    public static void d(String TAG,String content){
        if (isDebug && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(content))
            Log.d(TAG,content);
    }

    public static void i(String TAG,String content){
        if (isDebug && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(content))
            Log.i(TAG,content);
    }

    public static void w(String TAG,String content){
        if (isDebug && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(content))
            Log.w(TAG,content);
    }

    public static void e(String TAG,String content){
        if (isDebug && !TextUtils.isEmpty(TAG) && !TextUtils.isEmpty(content))
            Log.e(TAG,content);
    }


    /**
     * Appends e.toString() to content with no separator, so content "load failed" gives "load
     * failedjava.io.IOException: …". e must not be null, because toString is called on it.
     */
    public static void e(String TAG, String content ,Exception e) {
        LogUtil.e(TAG, content + e.toString());
    }
}
