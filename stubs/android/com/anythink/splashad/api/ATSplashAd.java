// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: a splash ad that loads on the main looper and shows a plain "广告" view for ~2 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;
import java.util.UUID;

public class ATSplashAd {
    /**
     * The ad view always goes away after this fixed two seconds here, with no skip control, unlike
     * a real network splash.
     */
    private static final long SHOW_DURATION_MS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private final ATSplashExListenerWithConfirmInfo mListener;

    private boolean mLoading;
    private boolean mReady;

    /**
     * Context and the mediation request info are ignored here, while TopOn's ATSplashAd uses the
     * request info as the default ad source for a splash load.
     */
    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo mediationRequestInfo,
                      ATSplashExListenerWithConfirmInfo listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /**
     * Ignores the local extras, which the real ATSplashAd hands on to the ad networks when it
     * loads.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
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
                mListener.onAdLoaded();
            } else {
                mListener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading, mReady);
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!mReady || container == null) {
            return;
        }
        mReady = false;
        final ATAdInfo adInfo = new ATAdInfo(mPlacementId, UUID.randomUUID().toString());

        final FrameLayout adView = new FrameLayout(activity != null ? activity : container.getContext());
        adView.setBackgroundColor(Color.rgb(255, 152, 0));
        TextView label = new TextView(adView.getContext());
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClick(adInfo);
                }
            }
        });

        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onAdShow(adInfo);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                if (mListener != null) {
                    mListener.onAdDismiss(adInfo);
                }
            }
        }, SHOW_DURATION_MS);
    }
}
