/*
 * Adapts the SDK's rewarded video to the shared ad interface. load keeps one loader per ad code,
 * requests a video sized for the current orientation, and stores the delivered ad in videoMap
 * under the ADParam id. open fetches that ad, clears the reward flag, attaches a listener and
 * shows it in the current activity. isVideoReward is set by the reward or completion callback, and
 * close uses it to choose openSuccess or openFail; the SDK's own close callback routes into close.
 * videoMap entries are added on load success and replaced by a later success for the same id;
 * nothing in this class removes them.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.content.res.Configuration;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;

public class MiVideoAgent implements MiAdaperApi {
    private String TAG = "MiVideoAgent";
    /**
     * Rebuilt whenever a load arrives with a code different from codeIdVideo, so consecutive loads
     * with the same code share one loader.
     */
    private MMAdRewardVideo mAdRewardVideo;
    private HashMap<Integer, MMRewardVideoAd> videoMap = new HashMap<>();
    /**
     * Shared by every open. open resets it and close reads it, so it reflects the reward state of
     * the latest open.
     */
    private boolean isVideoReward;
    private String codeIdVideo;


    @Override
    public boolean init(String... params) {
        return true;
    }


    @Override
    public void close(final ADParam adParam) {
        // Reports the outcome once per call: openSuccess if a reward or completion callback fired
        // since the last open, otherwise openFail with an empty code. When called directly through
        // the interface, it uses whatever flag the last open left.
        if (adParam != null) {
            if (isVideoReward) {
                adParam.openSuccess();
            } else {
                adParam.openFail("", "onAdClosed fail");
            }
            LogUtil.i("mi_ad", TAG + " Video onAdClosed,isVideoReward:" + isVideoReward);
            adParam.setStatusClosed();
        }
    }

    @Override
    public void load(final ADParam adParam) {
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        // getCode() is compared with equals, so the param's code must not be null. The first load,
        // with codeIdVideo still null, creates the loader through the null check.
        if ((mAdRewardVideo == null) || !adParam.getCode().equals(codeIdVideo)) {
            mAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), adParam.getCode());
            codeIdVideo = adParam.getCode();
        }
        LogUtil.i("mi_ad", TAG + " loadVideo");
        // These sizes are overwritten by both orientation branches below. Only rewardCount,
        // rewardName and userId set here reach the SDK unchanged.
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.rewardCount = 5;
        mmAdConfig.rewardName = "\u91d1\u5e01"; // 奖励名称
        mmAdConfig.userId = "test1234";
        // Landscape gives horizontal video at 1920x1080. Every other orientation, including
        // undefined, gives vertical video at 1080x1920.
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
        mmAdConfig.setRewardVideoActivity(activity);
        mAdRewardVideo.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.i("mi_ad", TAG + " Video load success");
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
                // Stored under the param id only on success, which is what lets open find the ad.
                // A failed load leaves any earlier entry for that id in place.
                videoMap.put(adParam.getId(), mmRewardVideoAd);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                LogUtil.e("mi_ad", TAG + " Video load error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                // Load failures carry an empty code and only the SDK message, for example "error:"
                // followed by the message.
                adParam.setStatusLoadFail("", "error:" + mmAdError.errorMessage);
            }
        });
    }

    @Override
    public void open(final ADParam adParam, ADContainer container) {
        MMRewardVideoAd mmRewardVideoAd = videoMap.get(adParam.getId());
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        if (mmRewardVideoAd != null) {
            // Cleared before the listener is attached, so a reward from an earlier show cannot
            // turn this show's close into a success.
            isVideoReward = false;
            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtil.i("mi_ad", TAG + " Video onAdShown");
                    adParam.onADShow();
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    LogUtil.i("mi_ad", TAG + " Video onAdReward");
                    // Either this callback or video completion is enough to mark a reward; a skip
                    // alone sets nothing.
                    isVideoReward = true;
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtil.i("mi_ad", TAG + " Video onAdVideoComplete");
                    isVideoReward = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtil.i("mi_ad", TAG + " Video onAdVideoSkipped");
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtil.i("mi_ad", TAG + " Video onAdClosed");
                    close(adParam);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtil.i("mi_ad", TAG + " Video onAdClicked");
                    adParam.onClicked();
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    LogUtil.e("mi_ad", TAG + " Video interaction error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" + mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                    // Reports failure but does not clear the ad or the flag. A later onAdClosed
                    // still runs close, which reports once more.
                    adParam.openFail("", "error:" + mmAdError.errorMessage);

                }
            });
            // Shown in the SDK manager's current activity rather than the container's.
            mmRewardVideoAd.showAd(activity);
        } else {
            // With no loaded ad for this id, open fails at once with an empty code.
            adParam.openFail("", "openVideo fail");
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
