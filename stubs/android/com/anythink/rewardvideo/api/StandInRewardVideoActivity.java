// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: the plain reward video page shared by the Pangle and GDT stand-in activities.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

/**
 * Reports play start when opened, a click when the ad area is tapped, reward then play end after
 * three seconds of play, and close when closed (close button or back). Closing earlier earns nothing.
 */
public abstract class StandInRewardVideoActivity extends Activity {
    /**
     * Play always lasts a fixed three seconds here, whatever the ad, while the networks' own
     * reward pages play an actual video of its own length.
     */
    private static final long PLAY_DURATION_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoExListener mListener;
    private ATAdInfo mAdInfo;
    private boolean mRewarded;
    private boolean mClosed;

    private final Runnable mPlayFinished = new Runnable() {
        @Override
        public void run() {
            if (mClosed || mRewarded) {
                return;
            }
            mRewarded = true;
            if (mListener != null) {
                mListener.onReward(mAdInfo);
                mListener.onRewardedVideoAdPlayEnd(mAdInfo);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListener = ATRewardVideoAd.sShowingListener;
        mAdInfo = ATRewardVideoAd.sShowingAdInfo;
        setContentView(buildContent());

        if (mListener != null) {
            mListener.onRewardedVideoAdPlayStart(mAdInfo);
        }
        mHandler.postDelayed(mPlayFinished, PLAY_DURATION_MS);
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        FrameLayout adArea = new FrameLayout(this);
        adArea.setBackgroundColor(Color.rgb(33, 150, 243));
        TextView label = new TextView(this);
        label.setText("广告视频");
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        adArea.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mClosed && mListener != null) {
                    mListener.onRewardedVideoAdPlayClicked(mAdInfo);
                }
            }
        });
        root.addView(adArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mPlayFinished);
        // A page finished some other way (e.g. finish() from outside) still reports the close once.
        if (isFinishing()) {
            reportClosed();
        }
        super.onDestroy();
    }

    private void closeAd() {
        if (mClosed) {
            return;
        }
        reportClosed();
        finish();
    }

    private void reportClosed() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mHandler.removeCallbacks(mPlayFinished);
        if (ATRewardVideoAd.sShowingAdInfo == mAdInfo) {
            ATRewardVideoAd.sShowingListener = null;
            ATRewardVideoAd.sShowingAdInfo = null;
        }
        if (mListener != null) {
            mListener.onRewardedVideoAdClosed(mAdInfo);
        }
    }
}
