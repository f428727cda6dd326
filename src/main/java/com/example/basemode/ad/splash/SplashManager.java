/*
 * Wraps one ATSplashAd for an activity held through a WeakReference, and relays the SDK's
 * callbacks to an optional SplashListener. init builds the ad together with its relaying listener.
 * The constructor and setMediationRequestInfo call init, and so do loadAD and showAD when no ad
 * exists. loadAD records whether callbacks are relayed, and showAD displays the ad only once the
 * SDK reports it ready. A working order is setMediationRequestInfo, setADWidthAndHeight, loadAD,
 * then showAD after onAdLoaded.
 */
package com.example.basemode.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;
import com.example.basemode.ad.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashManager {
  private static final String TAG = SplashManager.class.getSimpleName();

  private WeakReference<Activity> mRef;
  private ATSplashAd mATSplashAd;
  private SplashListener mSplashListener;
  /**
   * Defaults to false, so every callback that arrives before the first loadAD call is dropped. The
   * value from the latest loadAD applies to all later callbacks.
   */
  private boolean mNeedCallBack;
  private ATMediationRequestInfo mATMediationRequestInfo;




  /**
   * init runs here before any mediation info can be set, so the ad built now is created with a
   * null ATMediationRequestInfo; setMediationRequestInfo builds it again.
   */
  public SplashManager(Activity activity) {
    this.mRef = new WeakReference<>(activity);
    init();
  }

  public void setSplashListener(SplashListener listener) {
    this.mSplashListener = listener;
  }

  public void setMediationRequestInfo(ATMediationRequestInfo atMediationRequestInfo){
    // Rebuilding the ad discards any load state or size extras held by the previous ad object, so
    // call this before setADWidthAndHeight and loadAD.
    mATMediationRequestInfo = atMediationRequestInfo;
    init();
  }

  /**
   * 设置开屏广告的宽度和高度
   */
  public void setADWidthAndHeight(int width, int height) {
    if(mATSplashAd == null){
      LogUtil.w("setADWidthAndHeight error,mATSplashAd is null");
      return;
    }
    // The size is passed as a local-extra map under the keys key_width and key_height, and applies
    // only to the current ad object.
    Map<String, Object> localExtra = new HashMap<>();
    localExtra.put("key_width", width);
    localExtra.put("key_height", height);
    mATSplashAd.setLocalExtra(localExtra);
  }


  /**
   * 广告是否就绪
   */
  public boolean isADReady() {
    if (mATSplashAd == null) {
      return false;
    }
    // The status object is logged at error level on every call.
    ATAdStatusInfo atAdStatusInfo = mATSplashAd.checkAdStatus();
    LogUtil.e(TAG,"atAdStatusInfo:"+atAdStatusInfo.toString());
    return atAdStatusInfo.isReady();
  }

  /**
   * 加载广告，是否进行回调由needCallBack决定
   */
  public void loadAD(boolean needCallBack) {
    mNeedCallBack = needCallBack;

    if (mATSplashAd == null) {
      init();
    }
    // An ad that is already ready is not loaded again, so repeated calls do not start a second
    // load.
    if (!mATSplashAd.isAdReady()) {
      mATSplashAd.loadAd();
    }
  }

  /**
   * 展示广告，atyContext为null时使用构造时传入的activity
   */
  public void showAD(Activity atyContext,ViewGroup adsContainer){
    if(mATSplashAd == null){
      init();
    }

    // If the ad is not ready, nothing is shown and the caller gets no signal.
    if(mATSplashAd.isAdReady()){
      // This fallback comes from the weak reference, so it is null once the activity passed to the
      // constructor has been collected.
      if(atyContext == null)
        atyContext = mRef.get();
      mATSplashAd.show(atyContext,adsContainer);
    }
  }



  /**
   * 广告监听代码，回调通知使用mSplashListener
   */
  private void init() {
    // Builds the SDK ad with the current context and mediation info.
    mATSplashAd = new ATSplashAd(
        getSafeContext(),
        "YOUR_PLACEMENT_ID",
        mATMediationRequestInfo,
        new ATSplashExListenerWithConfirmInfo() {
          // Each override forwards to mSplashListener only when a listener is set and
          // mNeedCallBack is true. Both fields are read when the callback fires, so
          // setSplashListener may be called before or after loadAD.
          @Override
          public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onDeeplinkCallback(adInfo, isSuccess);
          }

          @Override
          public void onAdLoaded() {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onAdLoaded();
          }

          @Override
          public void onNoAdError(AdError adError) {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onNoAdError(adError);
          }

          @Override
          public void onAdShow(ATAdInfo adInfo) {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onAdShow(adInfo);
          }

          @Override
          public void onAdClick(ATAdInfo adInfo) {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onAdClick(adInfo);
          }

          @Override
          public void onAdDismiss(ATAdInfo adInfo) {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onAdDismiss(adInfo);
          }

          @Override
          public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
            if (mSplashListener != null && mNeedCallBack)
              mSplashListener.onDownloadConfirm(context, adInfo, networkConfirmInfo);
          }
        });
  }



  /**
   * 返回弱引用的activity，可能为null，注意操作的安全性
   */
  private Context getSafeContext(){
    return mRef.get();
  }
}
