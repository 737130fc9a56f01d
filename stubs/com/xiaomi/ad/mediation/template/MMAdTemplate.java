package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Xiaomi SDK's template loader: native ads that the SDK renders itself. */
public class MMAdTemplate extends StandInLoader {

    public MMAdTemplate(Context context, String code) {
        super(code);
    }

    /**
     * This stub fetches nothing and ignores the config, unlike the Xiaomi SDK: an empty code gets
     * ERROR_NO_AD, and any other code gets one ad.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        StandIn.answerLoad(code, listener::onTemplateAdLoadError,
                () -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(code))));
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
