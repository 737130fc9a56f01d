package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for the Xiaomi SDK's full-screen video: the viewer watches it to the end. */
public class MMFullScreenInterstitialAd {

    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        // Unlike the Xiaomi SDK, which plays a video in the given activity, this ignores the
        // activity, draws nothing and always ends the ad after SHOW_MILLIS.
        StandIn.later(() -> listener.onAdShown(this), 0);
        StandIn.later(() -> {
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        }, StandIn.SHOW_MILLIS);
    }

    /** The stand-in holds nothing to release. */
    public void onDestroy() {
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }
}
