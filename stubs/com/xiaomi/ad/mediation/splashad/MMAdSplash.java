package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.StandInLoader;

/**
 * Stand-in for the Xiaomi SDK's splash: it shows in the container that the config gives, then is
 * dismissed as when the viewer waits it out.
 */
public class MMAdSplash extends StandInLoader {

    public MMAdSplash(Context context, String code) {
        super(code);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        StandIn.answerLoad(code, listener::onError, () -> {
            ViewGroup container = config.getContainer();
            if (container == null) {
                listener.onError(new MMAdError(StandIn.ERROR_NO_AD, "no splash container"));
                return;
            }
            StandIn.show(container, "Splash " + code, listener::onAdClicked);
            listener.onAdShow();
            StandIn.later(listener::onAdDismissed, StandIn.SHOW_MILLIS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
