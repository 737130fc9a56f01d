/*
 * Checks the manager's init and splash handling. init completes only after the looper runs, and a
 * load made before init is held and finishes once init succeeds. An empty app id leaves the SDK
 * uninitialised without blocking a later good id. Splash ads cover the activity until dismissed or
 * failed and then take their overlay off. The last test covers openFirstSplash, which has no
 * ADParam and reports through splashTrack lines under the ADParam log tag.
 */
package com.brilavan.mi.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilavan.ad.common.ADParam;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MiAgentManagerTest extends AdTestBase {

    @Test
    public void initWithAppIdMarksSdkInited() {
        manager.init(APP_ID);
        assertFalse(MiInit.getInstance().isInited());
        idle();
        assertTrue(MiInit.getInstance().isInited());
    }

    @Test
    public void loadBeforeInitIsHeldUntilInitSucceeds() {
        ADParam adParam = param(1, "plaque", "plaque_code");
        manager.load(adParam);
        idle();
        // Before init nothing is reported. After initSdk the held load reports dataLoaded then
        // loadSuccess.
        assertEquals(Collections.emptyList(), events(adParam));

        initSdk();
        assertEquals(Arrays.asList("dataLoaded", "loadSuccess"), events(adParam));
    }

    @Test
    public void emptyAppIdFailsAndALaterGoodIdSucceeds() {
        manager.init("");
        idle();
        assertFalse(MiInit.getInstance().isInited());

        initSdk();
        assertTrue(MiInit.getInstance().isInited());
    }

    @Test
    public void splashShowsOverTheActivityUntilDismissed() {
        initSdk();
        ADParam adParam = loadAndOpen(param(1, "splash", "splash_code"));
        assertEquals(1, content().getChildCount());
        // While shown, the overlay is the content frame's only child. openSuccess and closed
        // appear only after runToEnd.
        assertEquals(Arrays.asList("loadSuccess", "opening", "show"), events(adParam));

        runToEnd();
        assertEquals(Arrays.asList("loadSuccess", "opening", "show", "openSuccess", "closed"), events(adParam));
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void splashWithEmptyCodeFailsAndTakesTheOverlayOff() {
        initSdk();
        ADParam adParam = loadAndOpen(param(1, "splash", ""));
        assertTrue(events(adParam).contains("openFail"));
        // The failed splash must still remove its overlay, leaving the content frame empty.
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void firstSplashBeforeInitOpensOnceInitSucceeds() {
        // Called before any init, with the app id. Nothing shows until the looper runs, and then
        // one overlay appears.
        manager.openFirstSplash("splash_code", APP_ID, "banner_code", "msg_code");
        assertEquals(0, content().getChildCount());
        idle();
        assertEquals(1, content().getChildCount());
        // With no ADParam the splash reports SHOW through splashTrack, and that is the only
        // ADParam log line.
        assertEquals(Collections.singletonList("splashTrack mi SHOW code=splash_code"), logs("ADParam"));

        runToEnd();
        assertTrue(logs("ADParam").contains("splashTrack mi CLOSE code=splash_code"));
        assertEquals(0, content().getChildCount());

        // A second call after init shows the overlay at once, with no idle.
        manager.openFirstSplash("splash_code", APP_ID, "banner_code", "msg_code");
        assertEquals(1, content().getChildCount());
    }
}
