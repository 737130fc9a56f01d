package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the Xiaomi SDK's template ad: it draws one plain view into the container it is
 * given; with no container the render fails.
 */
public class MMTemplateAd {

    private final String code;
    private View view;

    MMTemplateAd(String code) {
        this.code = code;
    }

    public void showAd(ViewGroup container, TemplateAdInteractionListener listener) {
        StandIn.later(() -> {
            if (container == null) {
                listener.onAdRenderFailed(StandIn.ERROR_NO_AD, "no template container");
                return;
            }
            view = StandIn.show(container, "Template " + code, listener::onAdClicked);
            listener.onAdShow();
        }, 0);
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdRenderFailed(int code, String message);

        void onAdDismissed();
    }
}
