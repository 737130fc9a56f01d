/*
 * Adapts the mediation SDK's full-screen interstitial to the shared ad interface. load builds one
 * SDK loader on first use, requests an ad sized for the current activity's orientation, and stores
 * the delivered ad object under the ADParam id. open looks that object up, attaches an interaction
 * listener and shows it, so an open only succeeds after a load for the same id has reported
 * success. The sparse array is the state that load, open and close share: an ad leaves it and is
 * destroyed on render failure, on the SDK close callback, or on an explicit close. Status changes
 * and the show, click and success events go back through the ADParam.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.SparseArray;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class MiPlaqueVideoAgent implements MiAdaperApi {
    private final String TAG = "MiPlaqueVideoAgent";
    /**
     * Reset to false before each show and set true only once the SDK reports the ad shown.
     * onAdClosed reports openSuccess only when it is true, so a close that comes without a show
     * counts as no success. One flag serves every open of this agent, so it reflects the most
     * recent one.
     */
    private boolean hasShow;
    /**
     * Created on the first load with that load's code, then reused for every later load whatever
     * code those loads carry.
     */
    private MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    /**
     * Loaded ads keyed by ADParam id. An entry is added on load success and is always removed
     * before that ad is destroyed.
     */
    private SparseArray<MMFullScreenInterstitialAd> adSparseArray = new SparseArray<>();

    @Override
    public boolean init(String... params) {
        return true;
    }

    @Override
    public void close(final ADParam adParam) {
        // A null param is ignored entirely. The entry is removed before onDestroy, so a later open
        // for this id finds nothing and fails with -10 rather than reaching a destroyed ad.
        if (adParam != null) {
            adParam.setStatusClosed();
            MMFullScreenInterstitialAd mmFullScreenInterstitialAd = adSparseArray.get(adParam.getId());
            if (mmFullScreenInterstitialAd != null) {
                adSparseArray.remove(adParam.getId());
                mmFullScreenInterstitialAd.onDestroy();
            }
            // The position is closed through ADManager even when no ad was stored for this id.
            ADManager.getInstance().closeAD(adParam.getPositionName());
        }
    }

    @Override
    public void load(final ADParam adParam) {
        if (mmAdFullScreenInterstitial == null) {
            mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(SDKManager.getInstance().getApplication(), adParam.getCode());
            mmAdFullScreenInterstitial.onCreate();
        }
        LogUtil.i("mi_ad", TAG + " loadFullIntersitial,id=" + adParam.getId());
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.setInsertActivity(activity);
        // Landscape gets horizontal video with 1920x1080 image and view sizes. Every other
        // orientation value, including undefined, falls to the portrait branch with 1080x1920.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdConfig.imageHeight = 1080;
            mmAdConfig.imageWidth = 1920;
            mmAdConfig.viewWidth = 1920;
            mmAdConfig.viewHeight = 1080;
        } else {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mmAdConfig.imageHeight = 1920;
            mmAdConfig.imageWidth = 1080;
            mmAdConfig.viewWidth = 1080;
            mmAdConfig.viewHeight = 1920;
        }
        // Each load goes through the one shared loader, and each load's listener captures its own
        // adParam, so results land under the id of the request that made them.
        mmAdFullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtil.i("mi_ad", TAG + " FullIntersitial load success,id=" + adParam.getId());
                // Storing the ad under the id is what lets open find it. A second successful load
                // for the same id replaces the earlier entry.
                adSparseArray.put(adParam.getId(), mmFullScreenInterstitialAd);
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtil.e("mi_ad", TAG + " FullIntersitial error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                // The SDK's integer error code becomes the status code by string concatenation,
                // for example 5 becomes "5".
                adParam.setStatusLoadFail(mmAdError.errorCode + "", "FullIntersitial error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
            }
        });
    }

    @Override
    public void open(final ADParam adParam, ADContainer container) {
        LogUtil.i("mi_ad", TAG + " openFullIntersitial,id=" + adParam.getId());
        final MMFullScreenInterstitialAd mmFullScreenInterstitialAd = adSparseArray.get(adParam.getId());
        // Open needs both a stored ad and an activity from the container. Without either it
        // reports failure code -10 at once, and any stored ad stays in the array for a later open.
        if (mmFullScreenInterstitialAd != null && container.getActivity() != null) {
            hasShow = false;
            mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("mi_ad", TAG + " FullIntersitial opened,id=" + adParam.getId());
                    hasShow = true;
                    adParam.onADShow();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
                    LogUtil.i("mi_ad", TAG + " FullIntersitial render fail,errorCode=" + errorCode + ",errorMsg=" + errorMessage);
                    // Render failure reports openFail, then drops and destroys the ad, so this id
                    // must be loaded again before another open.
                    adParam.openFail(errorCode + "", "FullIntersitial render fail,errorCode=" + errorCode + ",errorMsg=" + errorMessage);
                    adSparseArray.remove(adParam.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("mi_ad", TAG + " FullIntersitial play complete");
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("mi_ad", TAG + " FullIntersitial skipped");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("mi_ad", TAG + " FullIntersitial closed");
                    // A close that arrives without a prior onAdShown only marks the param closed,
                    // with no success event.
                    if (hasShow) {
                        adParam.openSuccess();
                    }
                    adParam.setStatusClosed();
                    adSparseArray.remove(adParam.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtil.i("mi_ad", TAG + " FullIntersitial clicked");
                    adParam.onClicked();
                }
            });
            // The ad is shown in the container's activity, the same one checked above, not in the
            // SDK manager's current activity.
            mmFullScreenInterstitialAd.showAd(container.getActivity());
        } else {
            LogUtil.i("mi_ad", TAG + " FullIntersitial is null or activity is null,id=" + adParam.getId());
            adParam.openFail("-10", "FullIntersitial open failed");
        }

    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
