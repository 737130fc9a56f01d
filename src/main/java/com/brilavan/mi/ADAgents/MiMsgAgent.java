/*
 * Shows native template ads that the Xiaomi mediation SDK renders itself. load asks the SDK for a
 * template ad with the ADParam's code and keeps the first ad returned under the ADParam id. open
 * looks that ad up, attaches a new FrameLayout through the container and has the SDK render into
 * it, passing show, click and render-fail events on to the ADParam. close, reached from the
 * framework or from the SDK's dismiss callback, detaches the layout, destroys the ad and drops
 * both entries, so an id must load again before it can open again.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.util.SparseArray;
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
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Native template ads ("yuans"): the SDK renders each into a FrameLayout that open() adds through
 * the container. One loaded ad and one layout per ADParam id.
 */
public class MiMsgAgent implements MiAdaperApi {

    private static final String TAG = "MiMsgAgent";
    /**
     * Loaded ads keyed by ADParam id. An entry is added only on a non-empty load and removed only
     * in close, and a second load for the same id replaces the stored entry.
     */
    private SparseArray<MMTemplateAd> templateMap = new SparseArray<>();
    /**
     * Layouts handed to the SDK at open, keyed the same way so that close can find and detach the
     * exact view it added.
     */
    private SparseArray<FrameLayout> templateViews = new SparseArray<>();

    @Override
    public boolean init(String... params) {
        // Holds no setup of its own and always reports success.
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void load(final ADParam adParam) {
        LogUtil.i("mi_ad", TAG + " loadTemplate,id=" + adParam.getId());
        // A new MMAdTemplate is built for each load against the activity SDKManager currently
        // holds, so the host must have set that activity before load runs.
        MMAdTemplate mmAdTemplate = new MMAdTemplate(SDKManager.getInstance().getCurrentActivity(), adParam.getCode());
        mmAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        mmAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> mmTemplateAds) {
                // A null or empty list counts as no fill and is reported with the adapter's own
                // code -13. Only the first ad of a non-empty list is kept.
                if (mmTemplateAds != null && mmTemplateAds.size() > 0) {
                    LogUtil.i("mi_ad", TAG + " Template load success,id=" + adParam.getId());
                    templateMap.put(adParam.getId(), mmTemplateAds.get(0));
                    // onDataLoaded comes before setStatusLoadSuccess, and the tests expect the
                    // events in the order dataLoaded, loadSuccess.
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                } else {
                    LogUtil.e("mi_ad", TAG + " Template onTemplateAdLoaded, NO AD");
                    adParam.setStatusLoadFail("-13", "Template load data failed");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogUtil.e("mi_ad", TAG + " Template error,errorCode=" + error.errorCode +
                        ",externalErrorCode=" + error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                // The SDK's numeric errorCode is turned into a string for the framework, while
                // externalErrorCode is only logged.
                adParam.setStatusLoadFail(error.errorCode + "", error.errorMessage);
            }
        });
    }

    @Override
    public void open(final ADParam adParam, ADContainer adContainer) {
        LogUtil.i("mi_ad", TAG + " openTemplate,id=" + adParam.getId());
        MMTemplateAd mmTemplateAd = templateMap.get(adParam.getId());
        // With no loaded ad for this id, open fails at once with -10 and adds no view.
        if (mmTemplateAd != null) {
            FrameLayout frameLayout = new FrameLayout(adContainer.getActivity());
            // The layout is attached before showAd so the SDK already has a view in the activity
            // to render into.
            adContainer.addADView(frameLayout, adParam.getType());
            // Recorded before rendering so that close can remove this layout even if the render
            // later fails.
            templateViews.put(adParam.getId(), frameLayout);
            mmTemplateAd.showAd(frameLayout, new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LogUtil.i("mi_ad", TAG + " Template shown,id=" + adParam.getId());
                    // A show reports onADShow and then openSuccess, the show, openSuccess order
                    // the tests check.
                    adParam.onADShow();
                    adParam.openSuccess();
                }

                @Override
                public void onAdClicked() {
                    LogUtil.i("mi_ad", TAG + " Template clicked");
                    adParam.onClicked();
                }

                @Override
                public void onAdRenderFailed(int code, String message) {
                    LogUtil.i("mi_ad", TAG + " Template render fail,errorCode=" + code + ",errorMsg=" + message);
                    // A render failure reports openFail but leaves the layout attached and the ad
                    // stored, and only close clears them.
                    adParam.openFail("" + code, message);
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.i("mi_ad", TAG + " Template dismissed");
                    // An SDK dismissal runs the same close path as a framework close, so the
                    // status change, view removal, destroy and closeAD happen the same way either
                    // way.
                    close(adParam);
                }
            });
        } else {
            LogUtil.i("mi_ad", TAG + " Template is null,id=" + adParam.getId());
            adParam.openFail("-10", "Template open failed");
        }
    }

    @Override
    public void close(ADParam adParam) {
        // A null ADParam does nothing. Otherwise every step runs even for an id that was never
        // opened: a missing view or ad is skipped, and closeAD is still sent for the position.
        if (adParam != null) {
            adParam.setStatusClosed();
            FrameLayout frameLayout = templateViews.get(adParam.getId());
            // The parent check skips a layout that was never attached or was already removed.
            if (frameLayout != null && frameLayout.getParent() != null) {
                ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
            }
            templateViews.remove(adParam.getId());
            MMTemplateAd mmTemplateAd = templateMap.get(adParam.getId());
            if (mmTemplateAd != null) {
                mmTemplateAd.destroy();
            }
            templateMap.remove(adParam.getId());
            ADManager.getInstance().closeAD(adParam.getPositionName());
        }
    }
}
