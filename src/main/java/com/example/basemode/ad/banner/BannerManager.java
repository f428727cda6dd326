/*
 * Owns one ATBannerView bound to a weakly held activity. The constructor creates the view with the
 * PROD_BANNER_AL placement and an internal listener. attachView moves the view into a container,
 * and showAD starts a load. The internal listener forwards each of the seven banner events to the
 * external listener only if one is set and the latest showAD call passed true. isADReady and
 * isLoading query checkAdStatus on demand.
 */
package com.example.basemode.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.example.basemode.ad.AdConstant;
import com.example.basemode.ad.utils.LogUtil;

import java.lang.ref.WeakReference;

public class BannerManager {

    private static final String TAG = BannerManager.class.getSimpleName();
    /**
     * The activity is held weakly, so a manager kept in BannerInstance does not keep it alive;
     * getSafeContext returns null once the activity is collected.
     */
    private WeakReference<Activity> mRef;
    private ATBannerView mATBannerView;
    private BannerListener mBannerListener;
    /**
     * Defaults to false, so no events are forwarded until showAD(true) is called, even if a
     * listener is already set.
     */
    private boolean mNeedCallBack;

    public BannerManager(Activity activity) {
        this.mRef = new WeakReference<Activity>(activity);
        init(); //初始化广告请求参数
    }

    public void setBannerListener(BannerListener listener) {
        this.mBannerListener = listener;
    }

    public void attachView(FrameLayout bannerContainer) {
        // Removing the view from its old parent first lets it move between containers; addView
        // throws if the child still has a parent.
        if (mATBannerView.getParent() != null) {
            ((ViewGroup) mATBannerView.getParent()).removeView(mATBannerView);
        }
        // A null container just detaches the view from wherever it was.
        if (bannerContainer != null) {
            // The banner fills the container's width and wraps its content height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerContainer.addView(mATBannerView, layoutParams);
        }
    }

    public void detachView(FrameLayout bannerContainer) {
        if (bannerContainer != null) {
            // ViewGroup.removeView does nothing if the banner is not a child of this container.
            bannerContainer.removeView(mATBannerView);
        }
    }

    //判断广告是否准备好
    public boolean isADReady() {
        if (mATBannerView == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATBannerView.checkAdStatus();
        // Every status check is logged at error level.
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isReady()) {
            return true;
        }
        return false;
    }

    public boolean isLoading() {
        if (mATBannerView == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATBannerView.checkAdStatus();
        LogUtil.e(TAG, "atAdStatusInfo:" + atAdStatusInfo.toString());
        if (atAdStatusInfo.isLoading()) {
            return true;
        }
        return false;
    }

    public void showAD(boolean needCallBack) {
        this.mNeedCallBack = needCallBack;
        // The constructor has already created the view, so this branch runs only if the view was
        // never set.
        if (mATBannerView == null) {
            init(); //初始化广告请求参数
        }
        // Every showAD call issues a new loadAd; the needCallBack flag set above applies to all
        // later events, not just this load.
        mATBannerView.loadAd();
    }

    private int dip2px(float dpValue) {
        float scale = getSafeContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



    /**
     * Calling this again replaces mATBannerView; the earlier view stays in whatever container
     * holds it, and its events still reach the same external listener.
     */
    private void init() {
        //创建Banner广告位
        mATBannerView = new ATBannerView(getSafeContext());

        //设置广告位的id
        mATBannerView.setPlacementId(AdConstant.PROD_BANNER_AL);

        //设置广告监听
        mATBannerView.setBannerAdListener(new BannerListener() {
            @Override
            public void onBannerLoaded() {
                // Each forwarder checks the listener and the flag when the event arrives, so
                // setting either one later takes effect on the next event.
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerLoaded();
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerFailed(adError);
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerClicked(entity);
                }
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerShow(entity);
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerClose(entity);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerAutoRefreshed(entity);
                }
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                if (mBannerListener != null && mNeedCallBack) {
                    mBannerListener.onBannerAutoRefreshFail(adError);
                }
            }
        });
    }

    /**
     * 获取 Activity
     *
     * @return activity Ref
     */
    private Context getSafeContext() {
        // Returns null once the weakly referenced activity has been garbage-collected.
        return mRef.get();
    }

}
