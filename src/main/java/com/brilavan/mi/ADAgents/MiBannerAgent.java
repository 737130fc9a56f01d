/*
 * Shows Xiaomi mediation banner ads in a frame placed at the bottom of the host container. load
 * only marks the param as loaded; the actual request happens in open, which after a delay adds a
 * FrameLayout to the ADContainer and requests a banner sized from the portrait screen width. A
 * result is shown only while the param is still in the opening state. The show callbacks then
 * report clicks, impressions, dismissal and render failures back to the param. SparseArrays keyed
 * by param id track the loader objects, the host frames, and params closed before their banner
 * appeared.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.utils.DeviceUtil;
import com.brilavan.core.common.utils.HandlerUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.Size;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class MiBannerAgent implements MiAdaperApi {

    private static final String TAG = "MiBannerAgent";
    private SparseArray<MMAdBanner> bannerHashMap = new SparseArray<>();
    private SparseArray<FrameLayout> bannerViews = new SparseArray<>();
    /**
     * Params passed to close; when a banner later reports onAdShow, entries whose id matches the
     * shown param are closed again and the map is emptied.
     */
    private SparseArray<ADParam> closeHashMap = new SparseArray<>();
    /**
     * Milliseconds before openBanner runs; at 0 it still runs on a later turn of the handler
     * rather than inside open.
     */
    private int delay = 0;
    private int width;

    /**
     * Set to true by every openBanner; when false at load time, the position is closed instead of
     * shown.
     */
    private boolean canLoadBanner;
    private MMBannerAd mmBannerAd;

    @Override
    public boolean init(String... params) {
        Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        width = size.getWidth();
        int height = size.getHeight();
        // For example, a 2340x1080 display gives width 1080, so landscape screens get the portrait
        // width.
        if (width > height) {//横屏情况下手动设置竖屏参数
            width = height;
        }
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void load(ADParam adParam) {
        // Fetches nothing; it reports success right away so the framework will call open, where
        // the real request is made.
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void open(final ADParam adParam, final ADContainer adContainer) {
        LogUtil.i("mi_ad", TAG + " Banner open:");
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                openBanner(adParam, adContainer);
            }
        }, delay);
    }


    void openBanner(final ADParam adParam, ADContainer adContainer) {
        // Without a container there is nowhere to attach the host frame, so the open fails with an
        // empty code.
        if (adContainer == null) {
            adParam.openFail("", "open banner fail");
            return;
        }
        LogUtil.i("mi_ad", TAG + " openBanner");
        canLoadBanner = true;
        final Activity curActivity = SDKManager.getInstance().getCurrentActivity();
        final MMAdConfig mAdConfig = new MMAdConfig();
        FrameLayout frameLayout = new FrameLayout(curActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(layoutParams);
        // The frame is attached before the request so it can be handed to the SDK as the banner
        // container below.
        adContainer.addADView(frameLayout, "banner");

        mAdConfig.supportDeeplink = true;
        //request image size
        mAdConfig.imageWidth = 640;
        mAdConfig.imageHeight = 100;

        //show banner properties
        mAdConfig.viewWidth = DipUtils.px2dip(curActivity, width);    //set your banner's width
        // Height is 54/360 of the width in integer math: a 1080 px width at density 3 gives 360 dp
        // wide and 54 dp high.
        mAdConfig.viewHeight = mAdConfig.viewWidth * 54 / 360;  //set your banner's height

        mAdConfig.setBannerContainer(frameLayout);
        mAdConfig.setBannerActivity(curActivity);


        MMAdBanner mmAdBanner = new MMAdBanner(curActivity, adParam.getCode());
        mmAdBanner.onCreate();
        mmAdBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                LogUtil.e("mi_ad", TAG + " Banner error,errorCode=" + error.errorCode +
                        ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                adParam.openFail(error.errorCode + "", error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> mmBannerAds) {
                // If the param has left the opening state by the time the ad arrives (for example
                // it was closed), the result is dropped and the open fails.
                if (adParam.getStatus() == ADParam.ADItemStaus_Opening) {
                    if (mmBannerAds != null && mmBannerAds.size() > 0) {
                        LogUtil.i("mi_ad", TAG + " Banner loaded");
                        adParam.onDataLoaded();
                        mmBannerAd = mmBannerAds.get(0);
                        if(!canLoadBanner){
                            ADManager.getInstance().closeAD(adParam.getPositionName());
                            return;
                        }
                        bannerShow(adParam, mmBannerAds.get(0));
                    } else {
                        LogUtil.e("mi_ad", TAG + " Banner loaded, ad is null");
                        adParam.openFail("-10", "Banner loaded, ad is null");
                    }
                } else {
                    adParam.openFail("-10", "adParam status is not opening");
                }

            }
        });

        // Recorded under the param id so that closeBanner can find and detach this loader and
        // frame.
        bannerHashMap.put(adParam.getId(), mmAdBanner);
        bannerViews.put(adParam.getId(), frameLayout);

    }

    @Override
    public void close(ADParam adParam) {
        // closeBanner tears down every tracked banner, not only this param's, and empties
        // bannerHashMap. The lookup below therefore finds nothing after it.
        closeBanner();
        if (adParam != null) {
            adParam.setStatusClosed();
            MMAdBanner mmAdBanner = bannerHashMap.get(adParam.getId());
            if (mmAdBanner != null) {
                bannerHashMap.remove(adParam.getId());
            }
            // The param is remembered so that a banner that renders after this close gets closed
            // again in onAdShow.
            closeHashMap.put(adParam.getId(), adParam);
        }
    }

    void closeBanner() {
        // Walks backward because entries are removed during the loop. A frame is dropped from
        // bannerViews only if it is still attached to a parent.
        for (int i = bannerHashMap.size() - 1; i >= 0; i--) {
            int key = bannerHashMap.keyAt(i);
            bannerHashMap.remove(key);
            FrameLayout frameLayout = bannerViews.get(key);
            if (frameLayout != null) {
                ViewGroup father = (ViewGroup) frameLayout.getParent();
                if (father != null) {
                    father.removeView(frameLayout);
                    bannerViews.remove(key);
                }
            }
        }

    }

    private void bannerShow(final ADParam adParam, MMBannerAd mmBannerAd) {
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.i("mi_ad", TAG + " Banner clicked");
                adParam.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.i("mi_ad", TAG + " Banner dismissed");
                adParam.setStatusClosed();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                LogUtil.i("mi_ad", TAG + " Banner renderFail");
                adParam.openFail("" + errorCode, errorMessage);
                adParam.setStatusClosed();
            }

            @Override
            public void onAdShow() {
                adParam.onADShow();
                // A banner that appears after its param was closed is torn down by calling close
                // again. That call re-puts the same key, so the map's size does not change during
                // the loop, and the map is cleared afterwards. openSuccess is still reported.
                for (int i = 0; i < closeHashMap.size(); i++) {
                    int key = closeHashMap.keyAt(i);
                    ADParam tempAdParam = closeHashMap.get(key);
                    if (tempAdParam.getId() == adParam.getId()) {
                        LogUtil.i("mi_ad", TAG + " Banner close key:" + key);
                        close(tempAdParam);
                    }
                }
                closeHashMap.clear();
                adParam.openSuccess();
            }
        });
    }
}
