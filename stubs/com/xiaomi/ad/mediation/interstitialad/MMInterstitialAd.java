package com.xiaomi.ad.mediation.interstitialad;

import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for the Xiaomi SDK's interstitial: shown, then dismissed when its time is up. */
public class MMInterstitialAd {

    MMInterstitialAd() {
    }

    public void show(AdInsertActionListener listener) {
        StandIn.later(listener::onAdShow, 0);
        StandIn.later(listener::onAdDismissed, StandIn.SHOW_MILLIS);
    }

    /** The stand-in holds nothing to release. */
    public void onDestroy() {
    }

    public interface AdInsertActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);

        void onAdShow();
    }
}
