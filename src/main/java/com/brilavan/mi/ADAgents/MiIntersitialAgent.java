/*
 * Loads and shows Xiaomi mediation interstitial ads. One MMAdInterstitial loader is created lazily
 * from the first param's code and the current activity, then reused for every load. Each
 * successful load stores the first returned ad in plaqueMap under the param id, and open shows
 * that stored ad. Dismissal and render failure both go through close, which destroys the ad,
 * removes it from the map and asks ADManager to close the param's position.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class MiIntersitialAgent implements MiAdaperApi {

    private static final String TAG = "MiIntersitialAgent";
    /**
     * Built once from the first param's code and activity; later loads reuse it whatever their own
     * code is.
     */
    private MMAdInterstitial mmAdInterstitial;
    /**
     * One ready ad per param id; a later successful load for the same id replaces the earlier ad.
     */
    private SparseArray<MMInterstitialAd> plaqueMap = new SparseArray<>();

    @Override
    public boolean init(String... params) {
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void load(final ADParam adParam) {
        Activity currentActivity = SDKManager.getInstance().getCurrentActivity();
        if (mmAdInterstitial == null) {
            mmAdInterstitial = new MMAdInterstitial(currentActivity, adParam.getCode());
            mmAdInterstitial.onCreate();
        }

        LogUtil.i("mi_ad", TAG + " loadIntersitial,id=" + adParam.getId());

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(currentActivity);

        // Landscape requests a 1920x1080 horizontal image at full width. Portrait requests
        // 1080x1920 vertical at full height.
        boolean isLandscape = currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            adConfig.viewHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
            adConfig.viewHeight = FrameLayout.LayoutParams.MATCH_PARENT;
        }

        mmAdInterstitial.load(adConfig, new MMAdInterstitial.InsertAdListener() {
            @Override
            public void onInsertAdLoadError(MMAdError error) {
                LogUtil.e("mi_ad", TAG + " Intersitial error,errorCode=" + error.errorCode +
                        ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                // The SDK error code becomes the failure code string, and the full error text
                // becomes the message.
                adParam.setStatusLoadFail(error.errorCode + "", "Intersitial error,errorCode=" + error.errorCode +
                        ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
            }

            @Override
            public void onInsertAdLoaded(List<MMInterstitialAd> mmInterstitialAds) {
                if (mmInterstitialAds != null && mmInterstitialAds.size() > 0) {
                    LogUtil.i("mi_ad", TAG + " Intersitial load success,id=" + adParam.getId());
                    // Only the first returned ad is kept; the open path reads it back by param id.
                    plaqueMap.put(adParam.getId(), mmInterstitialAds.get(0));
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                } else {
                    LogUtil.e("mi_ad", TAG + " Intersitial onInsertAdLoaded, NO AD");
                    adParam.setStatusLoadFail("-13", "Intersitial load data failed");
                }
            }
        });
    }

    @Override
    public void open(final ADParam adParam, ADContainer adContainer) {
        LogUtil.i("mi_ad", TAG + " openIntersilial,id=" + adParam.getId());
        // With no stored ad (never loaded, or already closed) nothing is shown and no failure is
        // reported.
        final MMInterstitialAd ad = plaqueMap.get(adParam.getId());
        if (ad != null) {
            ad.show(new MMInterstitialAd.AdInsertActionListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.i("mi_ad", TAG + " Intersitial clicked");
                    adParam.onClicked();
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.i("mi_ad", TAG + " Intersitial closed");
                    // Success is reported on dismissal, not on show, and is followed by close,
                    // which releases the ad and closes the position.
                    adParam.openSuccess();
                    close(adParam);
                }

                @Override
                public void onAdRenderFail(int errorCode, String errorMessage) {
                    LogUtil.i("mi_ad", TAG + " Intersitial render fail,errorCode=" + errorCode + ",errorMsg=" + errorMessage);
                    adParam.openFail("" + errorCode, errorMessage);
                    // A render failure is reported as a failed open and is cleaned up the same way
                    // as a dismissal.
                    close(adParam);
                }

                @Override
                public void onAdShow() {
                    LogUtil.i("mi_ad", TAG + " Intersitial opened,id=" + adParam.getId());
                    adParam.onADShow();
                }
            });
        }
    }

    @Override
    public void close(ADParam adParam) {
        // Null is ignored. For any other param, the map entry is removed even if no ad was stored,
        // and closeAD is called every time.
        if (adParam != null) {
            adParam.setStatusClosed();
            MMInterstitialAd mmInterstitialAd = plaqueMap.get(adParam.getId());
            if (mmInterstitialAd != null) {
                mmInterstitialAd.onDestroy();
            }
            plaqueMap.remove(adParam.getId());
            ADManager.getInstance().closeAD(adParam.getPositionName());
        }

    }
}
