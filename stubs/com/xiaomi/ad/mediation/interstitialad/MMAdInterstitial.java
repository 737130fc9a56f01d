package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Xiaomi SDK's interstitial loader. */
public class MMAdInterstitial extends StandInLoader {

    public MMAdInterstitial(Context context, String code) {
        super(code);
    }

    /**
     * This stub fetches nothing and ignores the config, unlike the Xiaomi SDK: an empty code gets
     * ERROR_NO_AD, and any other code gets one ad.
     */
    public void load(MMAdConfig config, InsertAdListener listener) {
        StandIn.answerLoad(code, listener::onInsertAdLoadError,
                () -> listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd())));
    }

    public interface InsertAdListener {
        void onInsertAdLoadError(MMAdError error);

        void onInsertAdLoaded(List<MMInterstitialAd> ads);
    }
}
