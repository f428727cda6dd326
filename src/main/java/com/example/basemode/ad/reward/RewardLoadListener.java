/*
 * Callback contract for the outcome of a rewarded-video load.
 */
package com.example.basemode.ad.reward;

import com.anythink.core.api.AdError;

public interface RewardLoadListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);
}
