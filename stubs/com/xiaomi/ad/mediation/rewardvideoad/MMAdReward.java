package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the Xiaomi SDK's reward, granted when a rewarded video is watched to the end. */
public class MMAdReward {

    MMAdReward() {
    }
}
