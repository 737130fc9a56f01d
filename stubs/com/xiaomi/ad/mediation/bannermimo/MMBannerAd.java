package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for the Xiaomi SDK's banner: shown, it puts one plain view in its container and stays. */
public class MMBannerAd {

    private final ViewGroup container;
    private final String code;

    MMBannerAd(ViewGroup container, String code) {
        this.container = container;
        this.code = code;
    }

    public void show(AdBannerActionListener listener) {
        StandIn.later(() -> {
            StandIn.show(container, "Banner " + code, listener::onAdClicked);
            listener.onAdShow();
        }, 0);
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
