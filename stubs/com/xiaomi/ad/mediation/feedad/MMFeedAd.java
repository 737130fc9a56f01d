package com.xiaomi.ad.mediation.feedad;

import android.view.View;

import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the Xiaomi SDK's feed ad: the app draws its title and description and registers
 * that view, which then reports shown and its clicks.
 */
public class MMFeedAd {

    private final String title;
    private final String description;
    private View view;

    MMFeedAd(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void registerView(View view, FeedAdInteractionListener listener) {
        this.view = view;
        view.setOnClickListener(v -> listener.onAdClicked(this));
        StandIn.later(() -> listener.onAdShown(this), 0);
    }

    public void destroy() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);
    }
}
