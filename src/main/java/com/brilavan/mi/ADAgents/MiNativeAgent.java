/*
 * Shows self-rendered native feed ads from the Xiaomi mediation SDK. load keeps the first MMFeedAd
 * returned under the ADParam id. open builds a TextView of the ad's title and description, adds it
 * through the container and registers it with the ad so the SDK reports shows and clicks, which
 * are passed on to the ADParam. close detaches that view, destroys the ad and drops both entries,
 * so each open needs a new load.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * Self-rendered native ads for "natPlaque", "natBanner", "msg" and "natSplash": one loaded feed ad
 * and one view per ADParam id, drawn the same way for every type.
 */
public class MiNativeAgent implements MiAdaperApi {

    private static final String TAG = "MiNativeAgent";
    /**
     * Loaded feed ads by ADParam id, filled on a non-empty load and cleared only in close.
     */
    private SparseArray<MMFeedAd> nativeMap = new SparseArray<>();
    /**
     * The TextView shown for each id, kept so that close can detach it.
     */
    private SparseArray<View> nativeViews = new SparseArray<>();

    @Override
    public boolean init(String... params) {
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void load(final ADParam adParam) {
        LogUtil.i("mi_ad", TAG + " loadNative,id=" + adParam.getId());
        // Each load builds a new MMAdFeed against SDKManager's current activity, which must
        // already be set.
        MMAdFeed mmAdFeed = new MMAdFeed(SDKManager.getInstance().getCurrentActivity(), adParam.getCode());
        mmAdFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> mmFeedAds) {
                // An empty or null list is reported as loadFail with -13, and only the first ad is
                // kept.
                if (mmFeedAds != null && mmFeedAds.size() > 0) {
                    LogUtil.i("mi_ad", TAG + " Native load success,id=" + adParam.getId());
                    nativeMap.put(adParam.getId(), mmFeedAds.get(0));
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                } else {
                    LogUtil.e("mi_ad", TAG + " Native onFeedAdLoaded, NO AD");
                    adParam.setStatusLoadFail("-13", "Native load data failed");
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                LogUtil.e("mi_ad", TAG + " Native error,errorCode=" + error.errorCode +
                        ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                // Only errorCode and errorMessage reach the framework. externalErrorCode is
                // logged.
                adParam.setStatusLoadFail(error.errorCode + "", error.errorMessage);
            }
        });
    }

    @Override
    public void open(final ADParam adParam, ADContainer adContainer) {
        LogUtil.i("mi_ad", TAG + " openNative,id=" + adParam.getId());
        MMFeedAd mmFeedAd = nativeMap.get(adParam.getId());
        // Without a stored ad for this id, open fails with -10 and the content stays empty, as the
        // native open test checks.
        if (mmFeedAd != null) {
            TextView adView = new TextView(adContainer.getActivity());
            // Title and description are joined on two lines. A title of "Ad native_code" therefore
            // gives text starting "Ad native_code\n", which is what the native banner test checks.
            adView.setText(mmFeedAd.getTitle() + "\n" + mmFeedAd.getDescription());
            adContainer.addADView(adView, adParam.getType());
            // Stored before registration so close can detach the view whatever the SDK later
            // reports.
            nativeViews.put(adParam.getId(), adView);
            // registerView ties the SDK's show and click tracking to this view. There is no
            // render-fail or dismiss callback here, so the view stays until the framework calls
            // close.
            mmFeedAd.registerView(adView, new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd ad) {
                    LogUtil.i("mi_ad", TAG + " Native shown,id=" + adParam.getId());
                    adParam.onADShow();
                    adParam.openSuccess();
                }

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    LogUtil.i("mi_ad", TAG + " Native clicked");
                    adParam.onClicked();
                }
            });
        } else {
            LogUtil.i("mi_ad", TAG + " Native is null,id=" + adParam.getId());
            adParam.openFail("-10", "Native open failed");
        }
    }

    @Override
    public void close(ADParam adParam) {
        if (adParam != null) {
            adParam.setStatusClosed();
            View adView = nativeViews.get(adParam.getId());
            // The parent check skips a view that was never attached or was already taken off.
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            nativeViews.remove(adParam.getId());
            MMFeedAd mmFeedAd = nativeMap.get(adParam.getId());
            if (mmFeedAd != null) {
                mmFeedAd.destroy();
            }
            nativeMap.remove(adParam.getId());
            // closeAD uses the position name, not the id, and is sent for any non-null ADParam.
            ADManager.getInstance().closeAD(adParam.getPositionName());
        }
    }
}
