/*
 * Shared Robolectric setup for the adapter tests. Before each test it clears the static instances
 * of MiInit and MiAgentManager, builds a fresh activity, hands it and its application to
 * SDKManager and takes a new MiAgentManager. The helpers run the main looper so posted SDK
 * callbacks fire, create ADParams and containers, run the framework's load, set-opening, open
 * sequence, and read back what each ADParam logged through ShadowLog so tests can assert on the
 * order of events.
 */
package com.brilavan.mi.ADAgents;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the host as the framework does: one activity handed to SDKManager, then MiAgentManager. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * App id passed to init by initSdk. The tests expect it to initialise the SDK, unlike an empty
     * id.
     */
    static final String APP_ID = "2882303761517";
    Activity activity;
    MiAgentManager manager;

    @Before
    public void setUpHost() throws Exception {
        // Any static field whose type is its own class is set to null, so each test starts without
        // the instance an earlier test left behind.
        for (Class<?> singleton : new Class<?>[]{MiInit.class, MiAgentManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity goes to SDKManager before the manager is taken and before any load, because
        // the agents build their SDK objects against SDKManager's current activity.
        SDKManager.getInstance().setApplication(activity.getApplication());
        SDKManager.getInstance().setCurrentActivity(activity);
        manager = MiAgentManager.getInstance();
    }

    static void idle() {
        // Runs only tasks already due on the main looper, without moving its clock, so timed
        // events such as an ad playing to its end do not fire.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the stand-in's viewer watch everything that was shown to its end. */
    static void runToEnd() {
        // Moves the main-looper clock forward 10 seconds and runs every task that falls due in
        // that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    static ADParam param(int id, String type, String code) {
        // The position name is the type plus "_position". For example "plaque" gives
        // "plaque_position", which the tests look for in closeAD log lines.
        return new ADParam(id, type, code, type + "_position");
    }

    void initSdk() {
        manager.init(APP_ID);
        // Idles after init because init completes on a later looper turn. MiAgentManagerTest
        // checks isInited is false before this idle and true after it.
        idle();
    }

    ADContainer container() {
        return new ADContainer(activity);
    }

    /** Loads, sets opening and opens through MiAgentManager, as the framework does. */
    ADParam loadAndOpen(ADParam adParam) {
        manager.load(adParam);
        idle();
        // Opening is set between load and open, so "opening" appears in the events after the load
        // events.
        adParam.setStatusOpening();
        manager.open(adParam, container());
        idle();
        return adParam;
    }

    ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** The ADParam's log lines, in order. */
    static List<String> reports(ADParam adParam) {
        List<String> reports = new ArrayList<>();
        for (String message : logs("ADParam")) {
            // Matching "id=" plus the id plus a space keeps id 1 from matching the lines of id 12.
            if (message.startsWith("id=" + adParam.getId() + " ")) {
                reports.add(message);
            }
        }
        return reports;
    }

    /** What the ADParam reported, in order: the event word of each of its log lines. */
    static List<String> events(ADParam adParam) {
        List<String> events = new ArrayList<>();
        for (String report : reports(adParam)) {
            // Index 2 of the space-split line is taken as the event, so the ADParam log lines are
            // assumed to carry the id first and the event word third.
            events.add(report.split(" ")[2]);
        }
        return events;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every line logged under the tag during the test, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
