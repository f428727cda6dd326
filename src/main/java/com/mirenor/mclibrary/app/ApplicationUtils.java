/*
 * Keeps the Application passed to onCreate in a static field, so any code can later fetch it or
 * its application Context.
 */
package com.mirenor.mclibrary.app;

import android.app.Application;
import android.content.Context;

/**
 * 全局获取Application对象和Context
 */
public class ApplicationUtils {
    private static Application sInstance;


    public static void onCreate(Application application) {
        sInstance = application;
    }

    public static Application getApplication() {
        return sInstance;
    }

    public static Context getContext() {
        // Throws if onCreate has not stored an Application yet.
        return sInstance.getApplicationContext();
    }

}
