/*
 * Wraps one rewarded-video ad object tied to an activity: it loads and shows the ad and passes the
 * SDK's load and playback callbacks on to at most one load listener and one show listener. The ad
 * object is built in init, from the constructor or lazily before any load or show. Its single SDK
 * listener reads the listener fields each time a callback fires, so whichever listener was set
 * last receives it. The loadAD overload that takes an activity puts a centered loading view over
 * the window until the load succeeds or fails. Ad clicks trigger a server report sent once per
 * show.
 */
package com.example.basemode.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.example.basemode.R;
import com.example.basemode.ad.utils.LogUtil;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.http.RequestBodyUtils;
import com.example.basemode.http.RtRxOkHttp;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.netkreport.http.security.DecryptManager;
import com.mirenor.mclibrary.utils.LogUtils;
import com.xyz.event.EventInit;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RewardManager {

    private static final String TAG = RewardManager.class.getSimpleName();

    /**
     * Weak so the manager does not keep the activity alive; it supplies the ad's context and the
     * fallback activity for showAD.
     */
    private WeakReference<Activity> mRef;
    private ATRewardVideoAd mATRewardVideoAd;
    /**
     * Inflated once on first use and reused; it is only detached from its parent, never cleared.
     */
    private LinearLayout mLoadingView;

    /**
     * Only one listener of each kind is kept. Overloads without a listener parameter reset it to
     * null, while overloads passed null keep the previous one.
     */
    private RewardLoadListener mRewardLoadListener;
    private RewardShowListener mRewardShowListener;

    /**
     * Show id of the ad whose click was last reported, compared by checkClick.
     */
    private String mCurrentClickSerial;

    public RewardManager(Activity activity) {
        mRef = new WeakReference<>(activity);
        init();
    }

    /**
     * Asks the SDK for a fresh status each call, so the answer reflects expiry or loading done
     * since the last check.
     */
    public boolean isADReady() {
        if(mATRewardVideoAd == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd.checkAdStatus();
        LogUtil.e(TAG,"atAdStatusInfo:" + atAdStatusInfo.toString());
        if(atAdStatusInfo.isReady()) {
            return true;
        }
        return false;
    }

    public boolean isLoading() {
        if(mATRewardVideoAd == null) {
            return false;
        }
        ATAdStatusInfo atAdStatusInfo = mATRewardVideoAd.checkAdStatus();
        LogUtil.e(TAG,"atAdStatusInfo:" + atAdStatusInfo.toString());
        if(atAdStatusInfo.isLoading()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the load listener, so the result of this load reaches no caller; an ad that is
     * already ready is not reloaded.
     */
    public void loadAD() {
        if(mATRewardVideoAd == null) {
            init();
        }
        mRewardLoadListener = null;
        if(!mATRewardVideoAd.isAdReady()){
            mATRewardVideoAd.load();
        }
    }

    public void loadAD(RewardLoadListener rewardLoadListener) {
        if(mATRewardVideoAd == null) {
            init();
        }
        if(rewardLoadListener != null) {
            this.mRewardLoadListener = rewardLoadListener;
        }
        if(!mATRewardVideoAd.isAdReady()){
            mATRewardVideoAd.load();
        }
    }

    /**
     * The loading view is shown before anything else and is removed by the loaded or failed
     * callback, or right away below when no load is needed.
     */
    public void loadAD(Activity activity,RewardLoadListener rewardLoadListener) {
        showLoading(activity);
        if(mATRewardVideoAd == null) {
            init();
        }
        if(rewardLoadListener != null) {
            this.mRewardLoadListener = rewardLoadListener;
        }
        // When an ad is already ready, no load callback comes, so the loading view shown above is
        // removed here.
        if(!mATRewardVideoAd.isAdReady()){
            mATRewardVideoAd.load();
        } else {
            hideLoading();
        }
    }

    /**
     * Clears the show listener, then does nothing when no ad is ready, so callers get no signal in
     * that case. A null activity falls back to the constructor's activity.
     */
    public void showAD(Activity activity) {
        if(mATRewardVideoAd == null) {
            init();
        }
        mRewardShowListener = null;
        if(mATRewardVideoAd.isAdReady()){
            mATRewardVideoAd.show(activity == null ? mRef.get() : activity);
        }
    }

    public void showAD(Activity activity,RewardShowListener rewardShowListener) {
        if(mATRewardVideoAd == null) {
            init();
        }
        if(rewardShowListener != null) {
            this.mRewardShowListener = rewardShowListener;
        }
        if(mATRewardVideoAd.isAdReady()){
            mATRewardVideoAd.show(activity == null ? mRef.get() : activity);
        }
    }

    private void init() {
        // The context comes from the weak reference, so init run after the activity is gone gets a
        // null context.
        mATRewardVideoAd = new ATRewardVideoAd(getSafeContext(), "YOUR_REWARD_PLACEMENT_ID");
        // Each callback forwards to the listener field current at that moment.
        mATRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                LogUtils.e(TAG,"onDeeplinkCallback");
                if(mRewardShowListener != null) {
                    mRewardShowListener.onDeeplinkCallback(adInfo,isSuccess);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtils.e(TAG,"onRewardedVideoAdLoaded");
                // The loading view is hidden on both load outcomes, so a failed load does not
                // leave it on screen.
                hideLoading();
                if(mRewardLoadListener != null) {
                    mRewardLoadListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtils.e(TAG,"onRewardedVideoAdFailed");
                hideLoading();
                if(mRewardLoadListener != null) {
                    mRewardLoadListener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                if(mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayStart(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                LogUtils.e(TAG,"onRewardedVideoAdPlayEnd");
                if(mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                LogUtils.e(TAG,"onRewardedVideoAdPlayFailed");
                if(mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayFailed(adError,adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                LogUtils.e(TAG,"onRewardedVideoAdClosed");
                if(mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdClosed(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                if(mRewardShowListener != null) {
                    mRewardShowListener.onRewardedVideoAdPlayClicked(adInfo);
                }

                // Runs after the show listener is told, whether or not a listener is set.
                updateSentiment(adInfo);
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                LogUtils.e(TAG,"onReward");
                if(mRewardShowListener != null) {
                    mRewardShowListener.onReward(adInfo);
                }
            }
        });
    }

    private void initLoadingView(Activity activity) {
        if(mLoadingView != null) {
            return;
        }
        // Inflated with no parent, so it has no layout params until showLoading adds it.
        mLoadingView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.layout_reward_loading,null);
    }

    private void showLoading(Activity activity) {
        LogUtils.e(TAG,"showLoading");
        if(activity == null) {
            return;
        }
        if(mLoadingView == null) {
            LogUtils.e(TAG,"initLoadingView");
            initLoadingView(activity);
        }

        // An Android view can have only one parent, so it is detached from any earlier window
        // before being added again.
        if(mLoadingView.getParent() != null) {
            LogUtils.e(TAG,"removeView");
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }

        // Added straight to the window's decor view, centered with wrap-content size, so it
        // overlays the whole screen.
        ViewGroup content = (ViewGroup)activity.getWindow().getDecorView();
        if(content == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        LogUtils.e(TAG,"addView");
        content.addView(mLoadingView,lp);
    }

    private void hideLoading() {
        if(mLoadingView == null) {
            return;
        }

        if(mLoadingView.getParent() != null) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }

    }






    /**
     * Reports a click only if it is the first for this show id, the server supports the
     * sentimentClick action and an SDK uid exists. The show id is recorded by checkClick even when
     * a later check stops the report.
     */
    private void updateSentiment(ATAdInfo info){

        if (!checkClick(info)){ //一次加载多次点击只需要上报一次
            return;
        }
        //是否支持sentimentClick action，by HttpCar
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/hb/sentimentClick")){
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())){
            return;
        }

         // The body holds the user's code when a user is known and the clicked show id as
         // adclickId.
         Map<String, Object> map = new HashMap<>();

         UserInfo userInfo =  UserManager.getInstance().getUserInfo();
         if(userInfo != null){
             map.put("code",userInfo.getCode());
         }
        if(info != null)
         map.put("adclickId",info.getShowId());

        // The action path is wrapped into a request map, from which both the decrypt manager and
        // the request body are built before the call is made.
        Map<String, Object> requestMap =  RequestBodyUtils.getRequestMap("/play/hb/sentimentClick",map);
        DecryptManager decryptManager = RequestBodyUtils.getDecryptManager(requestMap);
        RequestBody body = RequestBodyUtils.getBody(requestMap);
        Observable<BaseModel<String>> sentimentUpdate = RtRxOkHttp.getApiService(decryptManager).sentimentUpdate(body);
        RtRxOkHttp.getInstance().createRtRx(sentimentUpdate, null, 1);

    }

    /**
     * Only the last reported show id is remembered, compared ignoring case. For clicks on shows A,
     * A, B, A this returns true, false, true, true. A null info or empty show id returns false.
     */
    private boolean checkClick(ATAdInfo info){
        if (info == null){
            return false;
        }
        String currentSerial = info.getShowId();
        if (TextUtils.isEmpty(currentSerial)){
            return false;
        }
        if (TextUtils.isEmpty(mCurrentClickSerial)){
            mCurrentClickSerial = info.getShowId();
            return true;
        }
        if (!mCurrentClickSerial.equalsIgnoreCase(currentSerial)){
            mCurrentClickSerial = currentSerial;
            return true;
        }
        return false;
    }




    /**
     * Returns null once the activity has been garbage-collected.
     */
    private Context getSafeContext() {
        return mRef.get();
    }
}
