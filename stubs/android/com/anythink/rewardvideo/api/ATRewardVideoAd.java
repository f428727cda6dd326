// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: a reward video ad that loads on the main looper and shows the stand-in video screen.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;

import java.util.UUID;

public class ATRewardVideoAd {
    /** The ad being shown right now; read by the stand-in video screen, cleared when it closes. */
    static ATRewardVideoExListener sShowingListener;
    static ATAdInfo sShowingAdInfo;

    private final String mPlacementId;
    private ATRewardVideoExListener mListener;

    private boolean mLoading;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        mListener = listener;
    }

    public void load() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        ATSDK.answerLoad(error -> {
            mLoading = false;
            mReady = error == null;
            if (mListener == null) {
                return;
            }
            if (error == null) {
                mListener.onRewardedVideoAdLoaded();
            } else {
                mListener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading, mReady);
    }

    public void show(Activity activity) {
        ATAdInfo adInfo = new ATAdInfo(mPlacementId, UUID.randomUUID().toString());
        if (!mReady || activity == null) {
            if (mListener != null) {
                mListener.onRewardedVideoAdPlayFailed(
                        new AdError("4002", mReady ? "Activity is null" : "Ad is not ready"), adInfo);
            }
            return;
        }
        mReady = false;
        sShowingListener = mListener;
        sShowingAdInfo = adInfo;
        // This stub always opens the Pangle page, whatever network would have filled the ad in the
        // real SDK.
        activity.startActivity(new Intent(activity, TTRewardExpressVideoActivity.class));
    }
}
