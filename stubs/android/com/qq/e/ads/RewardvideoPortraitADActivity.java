// Stand-in for the Tencent GDT (广点通) ad SDK, which no registry serves: a plain reward video page like the Pangle stand-in.
package com.qq.e.ads;

import com.anythink.rewardvideo.api.StandInRewardVideoActivity;

public class RewardvideoPortraitADActivity extends StandInRewardVideoActivity {
}
