package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

/** Stand-in for the Xiaomi SDK's full-screen interstitial video loader. */
public class MMAdFullScreenInterstitial extends StandInLoader {

    public MMAdFullScreenInterstitial(Context context, String code) {
        super(code);
    }

    /**
     * This stub fetches nothing and ignores the config, unlike the Xiaomi SDK: an empty code gets
     * ERROR_NO_AD, and any other code gets one ad.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        StandIn.answerLoad(code, listener::onFullScreenInterstitialAdLoadError,
                () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd()));
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
