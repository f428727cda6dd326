// Stand-in for the Pangle (穿山甲) ad SDK, which no registry serves: the reward video screen the stand-in ATRewardVideoAd opens (a plain page with an ad area and a close button).
package com.bytedance.sdk.openadsdk.activity.base;

import com.anythink.rewardvideo.api.StandInRewardVideoActivity;

public class TTRewardExpressVideoActivity extends StandInRewardVideoActivity {
}
