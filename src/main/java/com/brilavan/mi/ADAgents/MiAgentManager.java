/*
 * Routes ad requests from a shared ad framework to one agent per ad format for the Xiaomi
 * mediation SDK, choosing the agent by the type string on each ADParam. The constructor builds and
 * initializes the seven agents, and init starts SDK setup through MiInit using params[0] as the
 * app id. Loads that arrive before MiInit reports success are parked in a map and replayed from
 * the success callback, which also opens a splash remembered by openFirstSplash. The open and
 * close methods dispatch on the same type strings: the four native types share one agent, and
 * "plaque" and "plaqueVideo" share the plaque-video agent.
 */
package com.brilavan.mi.ADAgents;

import android.app.Activity;
import android.text.TextUtils;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mi.adapter.MiAdaperApi;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.HashMap;
import java.util.Map;

public class MiAgentManager implements MiAdaperApi {

    private final String TAG = "MiAgentManager";
    private MiBannerAgent bannerAdapter;
    private MiSplashAgent splashAdapter;
    private MiVideoAgent videoAdapter;
    private MiIntersitialAgent intersitialAdapter;
    private MiNativeAgent nativeAdapter;
    private MiMsgAgent msgAdapter;
    private MiPlaqueVideoAgent miPlaqueVideoAgent;

    /**
     * Pending loads keyed by ad code, so a second request with the same code replaces the first
     * and only one param per code is replayed.
     */
    private Map<String, ADParam> mADParamMap = new HashMap<String, ADParam>();

    /**
     * Lazily created by getInstance without synchronization; the constructor is also public, and
     * an instance made with new has its own queue and agents.
     */
    private static MiAgentManager mAgentManager;


    /**
     * Splash code kept by openFirstSplash while the SDK is not ready; onSuccess opens it once and
     * then nulls it.
     */
    private String splashCode;
    public boolean isOpenBanner;

    private boolean isFrist;


    public static MiAgentManager getInstance() {
        if (mAgentManager == null) {
            mAgentManager = new MiAgentManager();
        }
        return mAgentManager;
    }

    /**
     * Each agent's init runs here with no arguments; MiBannerAgent.init reads the display size
     * from SDKManager's application, so that application must be set before the first instance is
     * built.
     */
    public MiAgentManager() {
        bannerAdapter = new MiBannerAgent();
        bannerAdapter.init();
        intersitialAdapter = new MiIntersitialAgent();
        intersitialAdapter.init();
        msgAdapter = new MiMsgAgent();
        msgAdapter.init();
        nativeAdapter = new MiNativeAgent();
        nativeAdapter.init();
        splashAdapter = new MiSplashAgent();
        splashAdapter.init();
        videoAdapter = new MiVideoAgent();
        videoAdapter.init();
        miPlaqueVideoAgent = new MiPlaqueVideoAgent();
        miPlaqueVideoAgent.init();

        isFrist = true;
    }

    @Override
    public boolean init(String... params) {
        // Requires at least one argument, or params[0] throws. Returns true at once because SDK
        // setup finishes later through a callback.
        String appID = params[0];
        initSDK(appID);
        return true;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void load(ADParam adParam) {
        String type = adParam.getType();
        LogUtil.i("mi_ad", TAG + " loadAD type " + type + " -- adParam:" + adParam.getId() + "  ,mADParamMap.size : " + mADParamMap.size());
        if (!MiInit.getInstance().isInited()) {
            // queued until the SDK has finished initializing
            mADParamMap.put(adParam.getCode(), adParam);
            return;
        }
        LogUtil.i("mi_ad", TAG + " -------- loadAD type " + type + " -- adParam:" + adParam.getId());
        // Unknown types fall through and nothing is loaded; "natVideo" is listed but also does
        // nothing. For example "msg", "natBanner", "natPlaque" and "natSplash" all reach
        // nativeAdapter, while "yuans" goes to msgAdapter.
        switch (type) {
            case "splash":
                splashAdapter.load(adParam);
                break;
            case "video":
                videoAdapter.load(adParam);
                break;
            case "plaque":
                miPlaqueVideoAgent.load(adParam);
                break;
            case "natPlaque":
                nativeAdapter.load(adParam);
                break;
            case "banner":
                bannerAdapter.load(adParam);
                break;
            case "natBanner":
                nativeAdapter.load(adParam);
                break;
            case "plaqueVideo":
                miPlaqueVideoAgent.load(adParam);
                break;
            case "msg":
                nativeAdapter.load(adParam);
                break;
            case "yuans":
                msgAdapter.load(adParam);
                break;
            case "natSplash":
                nativeAdapter.load(adParam);
                break;
            case "natVideo":
                break;
        }
    }

    @Override
    public void open(ADParam adParam, ADContainer adContainer) {
        String type = adParam.getType();
        LogUtil.i("mi_ad", TAG + " open type " + type);
        // Uses the same type-to-agent mapping as load, so each param is opened by the agent that
        // loaded it.
        switch (type) {
            case "splash":
                splashAdapter.open(adParam, adContainer);
                break;
            case "video":
                videoAdapter.open(adParam, adContainer);
                break;
            case "plaque":
                miPlaqueVideoAgent.open(adParam, adContainer);
                break;
            case "natPlaque":
                nativeAdapter.open(adParam, adContainer);
                break;
            case "banner":
                bannerAdapter.open(adParam, adContainer);
                break;
            case "natBanner":
                nativeAdapter.open(adParam, adContainer);
                break;
            case "plaqueVideo":
                miPlaqueVideoAgent.open(adParam, adContainer);
                break;
            case "msg":
                nativeAdapter.open(adParam, adContainer);
                break;
            case "yuans":
                msgAdapter.open(adParam, adContainer);
                break;
            case "natVideo":
                break;
            case "natSplash":
                nativeAdapter.open(adParam, adContainer);
                break;
        }
    }

    @Override
    public void close(ADParam adParam) {
        String type = adParam.getType();
        LogUtil.i("mi_ad", TAG + " close type " + type);
        // Closing mirrors open; the four native types are grouped onto nativeAdapter.
        switch (type) {
            case "splash":
                splashAdapter.close(adParam);
                break;
            case "video":
                videoAdapter.close(adParam);
                break;
            case "plaque":
                miPlaqueVideoAgent.close(adParam);
                break;
            case "banner":
                bannerAdapter.close(adParam);
                break;
            case "plaqueVideo":
                miPlaqueVideoAgent.close(adParam);
                break;
            case "yuans":
                msgAdapter.close(adParam);
                break;
            case "natVideo":
                break;
            case "natSplash":
            case "msg":
            case "natPlaque":
            case "natBanner":
                nativeAdapter.close(adParam);
                break;
        }
    }

    /**
     * Skips the call when MiInit already reports success; MiInit.init also handles that case by
     * calling the listener directly.
     */
    void initSDK(String appID) {
        if (!MiInit.getInstance().isInited()) {
            MiInit.getInstance().init(appID, new IMediationConfigInitListener() {
                @Override
                public void onFailed(int code) {
                    LogUtil.i("mi_ad", TAG + " xiaomi init sdk failed -- code:" + code);
                }

                @Override
                public void onSuccess() {
                    LogUtil.i("mi_ad", TAG + " xiaomi init sdk onSuccess -- mADParamMap：" + mADParamMap.size());

                    // The pending splash is opened before the queued loads are replayed.
                    if (!TextUtils.isEmpty(splashCode)) {
                        splashAdapter.openSplash(splashCode);
                        splashCode = null;
                    }

                    if (mADParamMap != null && mADParamMap.size() > 0) {
                        // MiInit sets its flag before posting this callback, so each replayed load
                        // passes the isInited check and reaches an agent instead of going back
                        // into the map. That is why iterating over the values while load runs does
                        // not modify the map, and why it is cleared only after the loop.
                        for (ADParam adParam : mADParamMap.values()) {
                            load(adParam);
                        }
                        mADParamMap.clear();
                    }
                }
            });
        }
    }

    /**
     * If the SDK is not ready, this stores the splash code and starts init, and the splash opens
     * from onSuccess. A second call before init finishes overwrites the stored code. Once the SDK
     * is ready, the splash opens at once.
     */
    public void openFirstSplash(String splashCode, String appID, String bannerCoder, String msgCoder) {
        if (!MiInit.getInstance().isInited()) {
            this.splashCode = splashCode;
            initSDK(appID);
        } else {
            splashAdapter.openSplash(splashCode);
        }

    }

}
