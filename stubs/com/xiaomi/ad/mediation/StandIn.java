package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Stand-in for the Xiaomi mediation SDK, an ad service that no registry serves: what its loaders
 * and ads share. It answers later, on the main looper, as the SDK does; it fetches no ads.
 */
public class StandIn {

    public static final int ERROR_NO_AD = -300;
    /** How long a shown splash, interstitial or video lasts before it ends by itself. */
    public static final long SHOW_MILLIS = 3000;

    public static void later(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** A load with an empty ad code gets the error; any other code gets one ad. */
    public static void answerLoad(String code, Consumer<MMAdError> onError, Runnable onAd) {
        later(() -> {
            if (TextUtils.isEmpty(code)) {
                onError.accept(new MMAdError(ERROR_NO_AD, "no ad for an empty code"));
            } else {
                onAd.run();
            }
        }, 0);
    }

    /** One plain view in the container; a click on it runs onClick. */
    public static View show(ViewGroup container, String label, Runnable onClick) {
        TextView view = new TextView(container.getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
        view.setOnClickListener(v -> onClick.run());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
