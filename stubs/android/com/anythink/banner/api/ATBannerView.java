// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: a banner view that loads on the main looper and shows a plain "广告" view as its child.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.UUID;

public class ATBannerView extends FrameLayout {
    private static final int BANNER_HEIGHT_DP = 50;

    private String mPlacementId;
    private ATBannerListener mListener;

    private boolean mLoading;
    private boolean mReady;
    /** The ad currently displayed whose show has not been reported yet (reported once attached). */
    private ATAdInfo mPendingShow;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        ATSDK.answerLoad(error -> {
            mLoading = false;
            mReady = error == null;
            if (error != null) {
                if (mListener != null) {
                    mListener.onBannerFailed(error);
                }
                return;
            }
            if (mListener != null) {
                mListener.onBannerLoaded();
            }
            display(new ATAdInfo(mPlacementId, UUID.randomUUID().toString()));
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading, mReady);
    }

    /**
     * Shows a fixed green view labelled "广告", 50 dp high, where the real TopOn banner renders an
     * ad network's creative.
     */
    private void display(final ATAdInfo adInfo) {
        removeAllViews();
        FrameLayout adView = new FrameLayout(getContext());
        adView.setBackgroundColor(Color.rgb(76, 175, 80));
        TextView label = new TextView(getContext());
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBannerClicked(adInfo);
                }
            }
        });
        int height = (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mPendingShow = adInfo;
        if (isAttachedToWindow()) {
            reportShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    private void reportShow() {
        if (mPendingShow == null) {
            return;
        }
        ATAdInfo adInfo = mPendingShow;
        mPendingShow = null;
        mReady = false;
        if (mListener != null) {
            mListener.onBannerShow(adInfo);
        }
    }
}
