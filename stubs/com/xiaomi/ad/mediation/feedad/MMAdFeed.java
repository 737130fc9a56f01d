package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Xiaomi SDK's feed loader: self-rendered native ads, one a load. */
public class MMAdFeed extends StandInLoader {

    public MMAdFeed(Context context, String code) {
        super(code);
    }

    /**
     * This stub fetches nothing and ignores the config, unlike the Xiaomi SDK: an empty code gets
     * ERROR_NO_AD, and any other code gets one ad.
     */
    public void load(MMAdConfig config, FeedAdListener listener) {
        StandIn.answerLoad(code, listener::onFeedAdLoadError,
                () -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd("Ad " + code, "Native ad for code " + code))));
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
