/*
 * Plays the host for a manual run. It builds an activity, hands it to SDKManager, initialises the
 * manager with the app id and shows the first splash from the ad list. It then loads, opens, runs
 * and closes each listed ad in turn, and finally the interstitial agent directly, printing the
 * number of views on the activity's content frame after open and after close. Log output goes to
 * standard output through ShadowLog.
 */
package com.brilavan.mi.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.mi.ADAgents.MiAgentManager;
import com.brilavan.mi.ADAgents.MiIntersitialAgent;
import com.brilavan.mi.adapter.MiAdaperApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The example, not a test: it plays the ad framework that loads this adapter and runs each ad type
 * through MiAgentManager on the Xiaomi SDK stand-in, printing what happens. Left out of the
 * default test run; the README gives its command. Input: -Dmi.appId and -Dmi.ads=type:code,...
 */
@RunWith(RobolectricTestRunner.class)
public class MiExample {

    /**
     * Each entry is type:code. The code of the first entry, whatever its type, is the one used for
     * openFirstSplash.
     */
    private static final String DEFAULT_ADS = "splash:splash_code,video:video_code,plaque:plaque_code,"
            + "plaqueVideo:plaque_video_code,banner:banner_code,natPlaque:native_code,natBanner:native_code,"
            + "msg:native_code,natSplash:native_code,yuans:template_code";

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().setApplication(activity.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);

        // Without -Dmi.appId or -Dmi.ads, the built-in app id and DEFAULT_ADS are used.
        String appId = System.getProperty("mi.appId", "2882303761517");
        String[] ads = System.getProperty("mi.ads", DEFAULT_ADS).split(",");
        MiAgentManager manager = MiAgentManager.getInstance();
        manager.init(appId);
        // split(":", 2) splits only at the first colon, so "splash:splash_code" gives
        // "splash_code" and a code containing colons stays whole. An entry without a colon throws
        // ArrayIndexOutOfBoundsException.
        manager.openFirstSplash(ads[0].split(":", 2)[1], appId, "banner_code", "msg_code");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Ids start at 1 and follow list order. Each position name is the type plus "_position".
        int id = 1;
        for (String ad : ads) {
            String[] typeAndCode = ad.split(":", 2);
            show(manager, new ADParam(id++, typeAndCode[0], typeAndCode[1], typeAndCode[0] + "_position"), activity);
        }
        // The interstitial takes the next id after the list and bypasses the manager.
        show(new MiIntersitialAgent(), new ADParam(id, "plaque", "insert_code", "intersitial_position"), activity);
    }

    /**
     * Uses the same load, set-opening, open order as the framework, then lets 10 seconds run and
     * calls close even if the ad already closed itself.
     */
    private static void show(MiAdaperApi adapter, ADParam adParam, Activity activity) {
        System.out.println("== " + adParam.getType() + " (" + adParam.getCode() + ")");
        adapter.load(adParam);
        shadowOf(getMainLooper()).idle();
        adParam.setStatusOpening();
        adapter.open(adParam, new ADContainer(activity));
        shadowOf(getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("== views on the activity: " + content.getChildCount());
        // Ten seconds on the looper clock let timed shows, dismissals and ends fire before close.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        adapter.close(adParam);
        System.out.println("== closed, views on the activity: " + content.getChildCount());
    }
}
