/*
 * Callback contract for rewarded-video playback events: start, end, play failure, close, click,
 * reward granted and deeplink result.
 */
package com.example.basemode.ad.reward;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface RewardShowListener {
    void onRewardedVideoAdPlayStart(ATAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(ATAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo);

    void onRewardedVideoAdClosed(ATAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(ATAdInfo adInfo);

    void onReward(ATAdInfo adInfo);

    void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess);
}
