/*
 * Process-wide singleton around ATSDK that keeps the application context and forwards the
 * debug-log, integration-check, channel and init calls to ATSDK. registerApplicationActivity
 * installs lifecycle callbacks with two jobs. They count started minus stopped activities to set
 * an exit flag when none remain started. They also lay a tip view, inflated from
 * activity_reward_tip, over the decor view of two reward-video activity classes on create and take
 * it off on destroy. Each call registers another callback, so registering twice would count every
 * start and stop twice.
 */
package com.example.basemode.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.example.basemode.R;
import com.qq.e.ads.RewardvideoPortraitADActivity;

public class InitSDK {
    private static InitSDK mInstance;
    public Context mContext;
    /**
     * Started minus stopped activities, as counted by the registered callbacks.
     */
    private int mActivityCount = 0;
    /**
     * Starts false; it becomes true once mActivityCount drops to zero or below, and the next start
     * clears it.
     */
    private boolean mAppExit;

    private InitSDK(Context context) {
        // Stores the application context so the singleton never holds on to the activity that
        // first asked for it.
        this.mContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static InitSDK getInstance(Context context) {
        if (mInstance == null) {
            synchronized (InitSDK.class) {
                if (mInstance == null) {
                    mInstance = new InitSDK(context);
                }
            }
        }
        return mInstance;
    }

    public void setNetworkLogDebug(boolean debug) {
        ATSDK.setNetworkLogDebug(debug);
    }

    public void integrationChecking(Context context) {
        ATSDK.integrationChecking(context);
    }

    public void setChannel(String channel) {
        ATSDK.setChannel(channel);
    }

    public void setSubChannel(String subChannel) {
        ATSDK.setSubChannel(subChannel);
    }

    public void init(String appID, String appKey) {
        // If no context was captured, this logs and returns without initializing ATSDK.
        if (mContext == null) {
            Log.e("InitSDK", "init: Context is null!");
            return;
        }
        ATSDK.init(mContext, appID, appKey);
    }

    public boolean isAppExit() {
        return mAppExit;
    }

    public void registerApplicationActivity(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof TTRewardExpressVideoActivity) {
                    addTip(activity);
                }
                if (activity instanceof RewardvideoPortraitADActivity) {
                    addTip(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1, still running), B stops (0,
                // mAppExit becomes true).
                mActivityCount++;
                mAppExit = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
                if (mActivityCount <= 0) {
                    mAppExit = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof TTRewardExpressVideoActivity) {
                    removeTip(activity);
                }
                if (activity instanceof RewardvideoPortraitADActivity) {
                    removeTip(activity);
                }
            }
        });
    }

    /**
     * The tip view inflated for the current ad activity; it is dropped when that activity goes.
     */
    private View mTipView;

    //添加视频广告要退出的提示
    private void addTip(Activity activity) {
        // A single shared tip view is inflated lazily from the first ad activity that needs it.
        if (mTipView == null) {
            initTipView(activity);
        }
        if (mTipView == null) {
            return;
        }
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // A view can have only one parent. If the tip is still attached to another ad
            // activity, addView throws, the exception is dropped, and this activity gets no tip.
            decorView.addView(mTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
        }
    }

    private void removeTip(Activity activity) {
        if (mTipView == null) {
            return;
        }
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Any failure while detaching is ignored, so the reference below is always cleared.
            decorView.removeView(mTipView);
        } catch (Exception e) {
        }
        // Clearing the reference makes the next ad activity inflate a new tip with its own
        // context, instead of reusing a view tied to a destroyed activity.
        mTipView = null;
    }

    private void initTipView(Activity activity) {
        if (mTipView != null) {
            return;
        }
        // Passing a null root means the view gets no parent layout params; addTip supplies
        // WRAP_CONTENT params when it attaches the view.
        mTipView = LayoutInflater.from(activity).inflate(R.layout.activity_reward_tip, null);
    }

}
