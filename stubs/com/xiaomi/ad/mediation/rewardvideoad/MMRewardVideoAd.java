package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for the Xiaomi SDK's rewarded video: the viewer watches it to the end and is rewarded. */
public class MMRewardVideoAd {

    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        // Unlike the Xiaomi SDK, which plays a video in the given activity, this ignores the
        // activity, draws nothing and always grants the reward after SHOW_MILLIS.
        StandIn.later(() -> listener.onAdShown(this), 0);
        StandIn.later(() -> {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, reward);
            listener.onAdClosed(this);
        }, StandIn.SHOW_MILLIS);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }
}
