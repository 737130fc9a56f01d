package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Xiaomi SDK's banner loader: one banner for the config's container. */
public class MMAdBanner extends StandInLoader {

    public MMAdBanner(Context context, String code) {
        super(code);
    }

    /**
     * Unlike the Xiaomi SDK, which requests banners over the network, this stub fetches nothing:
     * an empty code gets ERROR_NO_AD, and any other code gets one banner.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        StandIn.answerLoad(code, listener::onBannerAdLoadError,
                () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getContainer(), code))));
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
