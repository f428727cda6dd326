/*
 * Shows a short toast from any thread: on the main thread it is shown at once, otherwise it is
 * posted to a handler on the main looper.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用
 */
public class MyToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 短时间显示一条提示 */
    public static void showShort(Context context, final CharSequence text) {
        // A null context or text is ignored without a toast.
        if (context == null || text == null) {
            return;
        }
        // The application context is used so a posted toast does not hold on to the caller's
        // activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
