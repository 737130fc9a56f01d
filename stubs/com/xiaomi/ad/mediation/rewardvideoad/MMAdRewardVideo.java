package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

/** Stand-in for the Xiaomi SDK's rewarded video loader. */
public class MMAdRewardVideo extends StandInLoader {

    public MMAdRewardVideo(Context context, String code) {
        super(code);
    }

    /**
     * This stub fetches nothing and ignores the config, unlike the Xiaomi SDK: an empty code gets
     * ERROR_NO_AD, and any other code gets one video.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        StandIn.answerLoad(code, listener::onRewardVideoAdLoadError,
                () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(new MMAdReward())));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
