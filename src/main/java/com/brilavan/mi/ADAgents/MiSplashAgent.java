/*
 * Shows a splash ad on open. Each time it builds a fresh SDK splash request, lays a full-screen
 * FrameLayout over the current activity's content and lets the SDK render into it. Both openSplash
 * overloads take one path: the ADParam form reports show, click, success and failure through that
 * param, while the code-only form clears mADParam, so the same callbacks go to the static
 * splashTrack instead. Dismiss, skip, error and close all end in removeSplash, which reports the
 * close, detaches the layout and clears isAdOpen. mADParam, code and splashLayout are overwritten
 * by each request, so only the latest splash is tracked.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class MiSplashAgent implements MiAdaperApi {
    private String TAG = "MiSplashAgent";
    private FrameLayout splashLayout;
    /**
     * Static, so it is shared across instances. It is set true when a request starts and false in
     * removeSplash.
     */
    static boolean isAdOpen = false;
    private ADParam mADParam;
    private String code;
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static MiSplashAgent mSplash;

    @Override
    public boolean init(String... params) {
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * The splash is requested and shown in one go on open, so load only marks it loaded.
     */
    @Override
    public void load(ADParam adParam) {
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void open(ADParam adParam, ADContainer adContainer) {
        openSplash(adParam);
    }

    @Override
    public void close(ADParam adParam) {
        removeSplash();
    }

    public static MiSplashAgent getInstance() {
        if (mSplash == null) {
            mSplash = new MiSplashAgent();
        }
        return mSplash;
    }

    private void removeSplash() {
        // The branch follows the overload used last. A param-driven splash closes its position
        // through ADManager and marks the param closed; a code-only splash records a CLOSE track
        // event for the stored code.
        if (mADParam != null) {
            ADManager.getInstance().closeAD(mADParam.getPositionName());
            mADParam.setStatusClosed();
        } else {
            ADParam.splashTrack("mi", ADParam.EVENTStatus.CLOSE, code);
        }
        // The parent check makes a repeated removeSplash, such as close after dismiss, leave the
        // view alone. Only the layout from the latest request is removed.
        if (splashLayout != null && splashLayout.getParent() != null) {
            ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);
        }
        isAdOpen = false;
    }

    private void requestSplashAd(String code) {
        this.code = code;
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        // Set before the layout is added and the load starts, so it already reads true while the
        // SDK is still fetching.
        isAdOpen = true;
        LogUtil.e("mi_ad", TAG + " CODE:" + this.code);
        final MMAdSplash splashAd = new MMAdSplash(activity, this.code);
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.supportDeeplink = true;
        // The timeout is 6 * 1000, that is 6000.
        mmAdConfig.splashAdTimeOut = 6 * 1000;
        mmAdConfig.setSplashActivity(activity);
        splashLayout = new FrameLayout(activity);
        // If adding the layout throws, the container and slogan color are never set on the config,
        // but the load below still runs.
        try {
            activity.addContentView(splashLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mmAdConfig.setSplashContainer(splashLayout);
            mmAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LogUtil.i("mi_ad", TAG + " Splash load");
        splashAd.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("mi_ad", TAG + " Splash showed");
                if (mADParam != null) {
                    mADParam.onADShow();
                } else {
                    ADParam.splashTrack("mi", ADParam.EVENTStatus.SHOW, MiSplashAgent.this.code);
                }
            }

            @Override
            public void onAdDismissed() {
                LogUtil.i("mi_ad", TAG + " Splash clicked");
                if (mADParam != null) {
                    // Dismiss and skip both count as a successful open for a param-driven splash.
                    // In the code-only form they record a SHOW track event.
                    mADParam.openSuccess();
                } else {
                    ADParam.splashTrack("mi", ADParam.EVENTStatus.SHOW, MiSplashAgent.this.code);
                }
                removeSplash();
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("mi_ad", TAG + " Splash clicked");
                if (mADParam != null) {
                    mADParam.onClicked();
                } else {
                    ADParam.splashTrack("mi", ADParam.EVENTStatus.CLICKED, MiSplashAgent.this.code);
                }

            }

            @Override
            public void onAdSkip() {
                LogUtil.i("mi_ad", TAG + " Splash skip");
                if (mADParam != null) {
                    mADParam.openSuccess();
                } else {
                    ADParam.splashTrack("mi", ADParam.EVENTStatus.SHOW, MiSplashAgent.this.code);
                }
                removeSplash();
            }

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtil.i("mi_ad", TAG + " Splash error,errorCode=" + mmAdError.errorCode + ",externalErrorCode" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                if (mADParam != null) {
                    mADParam.openFail(String.valueOf(mmAdError.errorCode), "error:" + mmAdError.errorMessage);
                } else {
                    // In the code-only form an error is tracked as LOADFAIL, even though it also
                    // covers failures after the request began.
                    ADParam.splashTrack("mi", ADParam.EVENTStatus.LOADFAIL, MiSplashAgent.this.code);
                }
                removeSplash();
            }
        });
    }

    /**
     * Keeps the param so the callbacks report through it, and requests with the param's own code.
     */
    public void openSplash(ADParam adParam) {
        mADParam = adParam;
        requestSplashAd(adParam.getCode());
    }

    /**
     * Clears any earlier param so the callbacks of this request fall back to splashTrack with the
     * given code.
     */
    public void openSplash(String code) {
        mADParam = null;
        requestSplashAd(code);

    }
}
