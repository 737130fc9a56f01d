/*
 * Runs each ad type through the manager from load to close and checks the ADParam event sequences,
 * the views on the activity's content frame and the closeAD lines the ADManager logs. It covers
 * video, plaque and plaqueVideo, banner, the interstitial agent used directly, and native banner
 * and template ads. It also covers failures: opening with nothing loaded, an empty code and a
 * missing container.
 */
package com.brilavan.mi.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilavan.ad.common.ADParam;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MiAdJobsTest extends AdTestBase {

    /**
     * The last report line. This throws if the ADParam logged nothing.
     */
    private static String lastMessage(ADParam adParam) {
        List<String> reports = reports(adParam);
        return reports.get(reports.size() - 1);
    }

    @Test
    public void videoIsWatchedToTheEndAndRewarded() {
        initSdk();
        ADParam adParam = loadAndOpen(param(1, "video", "video_code"));
        runToEnd();
        // The closed event arrives without any close call, once runToEnd lets the video play out.
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "opening", "show", "openSuccess", "closed"), events(adParam));
    }

    @Test
    public void videoFailures() {
        initSdk();
        ADParam notLoaded = param(1, "video", "video_code");
        manager.open(notLoaded, container());
        // Opening without a load reports openFail with an empty code and the message "openVideo
        // fail".
        assertTrue(lastMessage(notLoaded).endsWith("openFail code= msg=openVideo fail"));

        ADParam emptyCode = param(2, "video", "");
        manager.load(emptyCode);
        idle();
        // An empty code fails at load time, and loadFail is the only event.
        assertEquals(Collections.singletonList("loadFail"), events(emptyCode));
    }

    @Test
    public void plaqueAndPlaqueVideoShowThenClose() {
        initSdk();
        for (String type : new String[]{"plaque", "plaqueVideo"}) {
            // The id is the type's length, 6 for plaque and 11 for plaqueVideo, so the two runs
            // keep separate ids.
            ADParam adParam = loadAndOpen(param(type.length(), type, "plaque_code"));
            runToEnd();
            assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "opening", "show", "openSuccess", "closed"), events(adParam));
            // close is called after closed was already reported, and closeAD must still be logged
            // for the position.
            manager.close(adParam);
            assertTrue(logs("ADManager").contains("closeAD " + type + "_position"));
        }
    }

    @Test
    public void plaqueOpenWithNothingLoadedFails() {
        initSdk();
        ADParam adParam = param(1, "plaque", "plaque_code");
        manager.open(adParam, container());
        assertTrue(lastMessage(adParam).contains("openFail code=-10"));
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() {
        initSdk();
        ADParam adParam = loadAndOpen(param(1, "banner", "banner_code"));
        // A banner reports loadSuccess before dataLoaded, the reverse of the other types, and
        // dataLoaded comes only after opening.
        assertEquals(Arrays.asList("loadSuccess", "opening", "dataLoaded", "show", "openSuccess"), events(adParam));
        // The banner's outer FrameLayout is the first child of the content frame and holds exactly
        // one view.
        FrameLayout banner = (FrameLayout) content().getChildAt(0);
        assertEquals(1, banner.getChildCount());

        manager.close(adParam);
        assertEquals(0, content().getChildCount());
        assertEquals(ADParam.ADItemStaus_Closed, adParam.getStatus());
    }

    @Test
    public void bannerWithoutContainerFails() {
        initSdk();
        ADParam adParam = param(1, "banner", "banner_code");
        // A null container makes openFail the only event.
        manager.open(adParam, null);
        idle();
        assertEquals(Collections.singletonList("openFail"), events(adParam));
    }

    @Test
    public void closingOneBannerTakesEveryBannerViewOff() {
        initSdk();
        ADParam first = loadAndOpen(param(1, "banner", "banner_code"));
        loadAndOpen(param(2, "banner", "banner_code"));
        // Both banners are on screen as separate content children. Closing the first then clears
        // both, so a banner close is not limited to its own id.
        assertEquals(2, content().getChildCount());

        manager.close(first);
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void interstitialShowsThenIsDismissedAndClosed() {
        initSdk();
        // The interstitial agent is used directly, not through the manager, and no opening status
        // is set, so "opening" is absent from its events.
        MiIntersitialAgent agent = new MiIntersitialAgent();
        ADParam adParam = param(1, "plaque", "insert_code");
        agent.load(adParam);
        idle();
        agent.open(adParam, container());
        runToEnd();
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "show", "openSuccess", "closed"), events(adParam));
        assertTrue(logs("ADManager").contains("closeAD plaque_position"));
    }

    @Test
    public void nativeBannerShowsItsTextAndCloses() {
        initSdk();
        ADParam adParam = loadAndOpen(param(1, "natBanner", "native_code"));
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "opening", "show", "openSuccess"), events(adParam));
        TextView adView = (TextView) content().getChildAt(0);
        assertTrue(adView.getText().toString().startsWith("Ad native_code\n"));

        // performClick reaches the listener set up by registerView. clicked follows the five open
        // events, so indices 5 and 6 hold clicked and closed.
        adView.performClick();
        manager.close(adParam);
        assertEquals(Arrays.asList("clicked", "closed"), events(adParam).subList(5, 7));
        assertEquals(0, content().getChildCount());
        assertTrue(logs("ADManager").contains("closeAD natBanner_position"));
    }

    @Test
    public void nativeOpenWithNothingLoadedFails() {
        initSdk();
        ADParam adParam = param(1, "natPlaque", "native_code");
        manager.open(adParam, container());
        assertEquals(Collections.singletonList("openFail"), events(adParam));
        // A failed native open must add nothing to the content frame.
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void templateRendersIntoItsLayoutAndCloses() {
        initSdk();
        ADParam adParam = loadAndOpen(param(1, "yuans", "template_code"));
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess", "opening", "show", "openSuccess"), events(adParam));
        // The template's FrameLayout from open is the content frame's first child, and the
        // rendered ad is that layout's first child.
        ViewGroup layout = (ViewGroup) content().getChildAt(0);
        View template = layout.getChildAt(0);
        template.performClick();
        // The click lands at index 5, right after the five open events.
        assertEquals("clicked", events(adParam).get(5));

        manager.close(adParam);
        assertEquals(0, content().getChildCount());
        assertEquals(ADParam.ADItemStaus_Closed, adParam.getStatus());
    }
}
