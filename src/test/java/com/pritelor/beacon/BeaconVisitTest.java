/*
 * Robolectric tests of beacon visits from the visit to what the user sees. Each instance waits for
 * the beacons to load, sets multi_message_delay_seconds to 1 and registers itself on the bus, so
 * every OnBeaconTrigger adds its action serial to mPosted and every alert Nav adds its message.
 * visit sends a visit through BeaconUtil, and action and trigger insert rows and reload the
 * factory. The tests then wait with AppStart.until for triggers, push tags, footfall rows, alerts
 * and notifications.
 */
package com.pritelor.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.widget.TextView;

import com.pritelor.beacon.visit.GenericBeaconVisit;
import com.pritelor.core.model.Product;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.model.userData.UserData;
import com.selbero.azimov.otto.OnBeaconTrigger;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.PushServiceAdapter;
import com.selbero.azimov.services.SessionLiveApi;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconVisitTest {

    /**
     * Declared before mActions so the list exists before start registers this instance on the bus.
     */
    private final List<String> mPosted = new ArrayList<>();
    private final BeaconActionDAO mActions = start();

    private BeaconActionDAO start() {
        AppStart.await();
        AppStart.until(() -> Product.getInstance().getBeaconDAOFactory().getBeaconDAO().get("B2") != null);
        AppStart.setting("multi_message_delay_seconds", "1");
        // Registers this instance so onTrigger and onAlert record what is posted;
        // pausedIntroNotifiesBackgroundAlerts takes it off again.
        BusProvider.register(this);
        return Product.getInstance().getBeaconDAOFactory().getBeaconActionDAO();
    }

    @Subscribe
    public void onTrigger(OnBeaconTrigger trigger) {
        // Records the serial of each triggered action, in the order triggers are posted.
        mPosted.add(trigger.action.getSerial());
    }

    @Subscribe
    public void onAlert(Nav alert) {
        // Records the alert_message value of each Nav that reaches this subscriber.
        mPosted.add(alert.get("alert_message"));
    }

    private static void visit(String major, TriggerType type, Integer rssi, long dwell) {
        // A null rssi sends the visit with no signal strength. Each visit is stamped with the
        // current time and carries the tag "tag_" plus the major, which the push service gains on
        // arrival and loses on departure.
        BeaconUtil.sendVisit(Controller.getContext(), new GenericBeaconVisit(major, type,
                rssi == null ? null : new SignalStrength(rssi), System.currentTimeMillis(), dwell, "tag_" + major));
    }

    /** Adds an action to the database and loads it, as a newer database would bring it. */
    private BeaconAction action(String serial, String message, String link, String... dwellAndFootfall) {
        // The linger_seconds column gets the number of extra arguments, so action(..., "dwell")
        // gives 1 and no extra argument gives 0. A nonzero linger makes the action a dwell action,
        // because linger wins over arrival. Every action added here tracks footfall and has the
        // same fallback message.
        AppStart.sql("INSERT INTO beacon_action (serial, message, deep_link_url, on_arrival, linger_seconds, track_footfall, fallback_message, fallback_deep_link_url)"
                + " VALUES (?, ?, ?, 1, ?, 1, 'Near {:beacon_active_count:} venues', '')", serial, message, link, dwellAndFootfall.length);
        // Links the new action to beacon B1, whose major is "101".
        AppStart.sql("INSERT INTO beacon_device_action VALUES ('B1', ?)", serial);
        // The new rows are visible only after the factory reads the database again.
        Product.getInstance().getBeaconDAOFactory().loadFromDatabase(Database.getDB().getDatabase());
        return mActions.get(serial);
    }

    /** Jobs 11, 12: an arrival at the main stage triggers its action, once, and the resumed screen shows the alert. */
    @Test
    public void arrivalTriggersOnceAndShowsTheAlert() {
        // The activity is never read again; it provides the resumed screen that shows the alert.
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().get();
        visit("101", TriggerType.ARRIVAL, -60, 0);
        // The second, identical arrival must not trigger A1 again; the final list shows A1 only
        // once.
        visit("101", TriggerType.ARRIVAL, -60, 0);
        AppStart.until(() -> PushServiceAdapter.getInstance().getTags().contains("tag_101") && mPosted.contains("A1"));
        visit("101", TriggerType.DEPARTURE, null, 0);
        // The departure removes the tag that the arrival added.
        AppStart.until(() -> !PushServiceAdapter.getInstance().getTags().contains("tag_101"));
        assertEquals("Main stage", Product.getInstance().getBeaconHelper().getVenues().get(0).name());
        AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome to the Main stage!", ((TextView) alert.findViewById(android.R.id.message)).getText());
        // The list holds the single trigger followed by its alert, in the order they were posted.
        assertEquals("[A1, Welcome to the Main stage!]", mPosted.toString());
    }

    /** A visit matches by type, on time, dwell long enough, and a valid signal when known. */
    @Test
    public void matching() {
        GenericBeaconVisit arrival = new GenericBeaconVisit("101", TriggerType.ARRIVAL, null, 0, 0, null);
        assertTrue(arrival.matches(mActions.get("A1")));
        // A known signal is checked against the action: -90 fails for A1, while the null signal in
        // the case above passes.
        assertFalse(new GenericBeaconVisit("101", TriggerType.ARRIVAL, new SignalStrength(-90), 0, 0, null).matches(mActions.get("A1")));
        assertFalse(new GenericBeaconVisit("101", TriggerType.DEPARTURE, null, 0, 0, null).matches(mActions.get("A1")));
        // A2 is outside its time window, so even a full one-minute dwell does not match it.
        assertFalse(new GenericBeaconVisit("101", TriggerType.DWELL, null, 0, 60000, null).matches(mActions.get("A2")));
        AppStart.sql("UPDATE beacon_action SET trigger_time_start = NULL, trigger_time_stop = NULL WHERE serial = 'A2'");
        Product.getInstance().getBeaconDAOFactory().loadFromDatabase(Database.getDB().getDatabase());
        // With A2's time window cleared and reloaded, a dwell of 60000 ms matches and 59999 does
        // not, so the minimum dwell is inclusive.
        assertTrue(new GenericBeaconVisit("101", TriggerType.DWELL, null, 0, 60000, null).matches(mActions.get("A2")));
        assertFalse(new GenericBeaconVisit("101", TriggerType.DWELL, null, 0, 59999, null).matches(mActions.get("A2")));
    }

    /** Footfall only for a tracking dwell action whose link has a numeric level; a dwell changes no tag. */
    @Test
    public void footfallForTrackingDwellWithLevel() {
        action("F1", null, "/venue?serial=2&lat=1&lng=2&level=3", "dwell");
        // A level of "top" is not numeric, so F2 adds no footfall row.
        action("F2", null, "/venue?serial=2&lat=1&lng=2&level=top", "dwell");
        visit("101", TriggerType.DWELL, null, 999);
        // Footfall rows are written asynchronously, so the test waits for the expected list of
        // levels, "1,3".
        AppStart.until(() -> "1,3".equals(footfallLevels()));
        // A dwell visit does not add the beacon's tag.
        assertFalse(PushServiceAdapter.getInstance().getTags().contains("tag_101"));
    }

    private static String footfallLevels() {
        // group_concat returns NULL when the table has no rows, so the comparison in the wait
        // stays false until rows exist.
        Cursor c = UserData.getInstance().getdb().rawQuery("SELECT group_concat(level) FROM footfall", null);
        c.moveToFirst();
        String levels = c.getString(0);
        // The cursor is closed before returning so the user data database does not keep it open.
        c.close();
        return levels;
    }

    /** Queued actions: the silent navs run and one alert, the first fallback message, counts the venues in range. */
    @Test
    public void batchedActionsGiveOneFallbackAlert() {
        // Puts A1's venue in range, so {:beacon_active_count:} in the fallback message becomes 1.
        Product.getInstance().getBeaconHelper().inRange(mActions.get("A1"));
        BeaconMessageParser parser = Product.getInstance().getBeaconMessageParser();
        action("S", null, "/tag_urban_airship?tag=silent");
        // S's fallback message is blanked, so the alert's text must come from another action in
        // the batch.
        AppStart.sql("UPDATE beacon_action SET fallback_message = '' WHERE serial = 'S'");
        BeaconAction favorite = action("F", null, "/favorite?serial=300");
        parser.createMessage(mActions.get("S"), "101");
        parser.createMessage(favorite, "101");
        parser.createMessage(mActions.get("A1"), "101");
        // Three queued actions produce exactly one alert; createMessage is called directly, so no
        // trigger is recorded.
        AppStart.until(() -> mPosted.size() == 1);
        assertEquals("[Near 1 venues]", mPosted.toString());
        assertTrue(PushServiceAdapter.getInstance().getTags().contains("silent"));
        // The favourite link is followed silently and sets event 300's status to 1.
        assertEquals(1, EventFavorites.getStatus(new Event(300)));
    }

    /** The live user count fills the message; an unknown session gives the fallback; a smart message logged out stays plain. */
    @Test
    public void radarCountFallbackAndSmartLoggedOut() {
        // Joining venue 3's session gives it a live user count of 1, so R1's message becomes "1 at
        // Beach lawn".
        SessionLiveApi.getInstance().joinSession(new Venue(3));
        BeaconMessageParser parser = Product.getInstance().getBeaconMessageParser();
        parser.createMessage(action("R1", "{:session_live_user_count:} at {:name:}", "/venue?serial=3"), "101");
        // Each wait lets one alert arrive before the next action is sent, so the list keeps the
        // order the actions were sent in.
        AppStart.until(() -> mPosted.size() == 1);
        // This session was never joined, so the message is replaced by the fallback text "Join
        // Seawall now".
        parser.createMessage(action("R2", "{:session_live_user_count:} at {:name:}", "/venue?serial=2&x=1"), "101");
        AppStart.until(() -> mPosted.size() == 2);
        // smart=1 while logged out leaves the message as written, with only {:name:} filled in.
        parser.createMessage(action("R3", "Hi at {:name:}", "/venue?serial=1&smart=1"), "101");
        AppStart.until(() -> mPosted.size() == 3);
        assertEquals("[1 at Beach lawn, Join Seawall now, Hi at Main stage]", mPosted.toString());
    }

    /** Arrival at a new beacon whose one action links to event 101. */
    private static void trigger(String major, String message, int background) {
        // The ?1 placeholder is used twice, so the device's serial and major are the same value,
        // and the action and the link row reuse it as well.
        AppStart.sql("INSERT INTO beacon_device (serial, major) VALUES (?1, ?1)", major);
        AppStart.sql("INSERT INTO beacon_action (serial, message, deep_link_url, on_arrival, background_mode)"
                + " VALUES (?, ?, '/event?serial=101', 1, ?)", major, message, background);
        AppStart.sql("INSERT INTO beacon_device_action VALUES (?1, ?1)", major);
        Product.getInstance().getBeaconDAOFactory().loadFromDatabase(Database.getDB().getDatabase());
        // The arrival carries no signal strength, so no signal check can reject it.
        visit(major, TriggerType.ARRIVAL, null, 0);
    }

    /** The alert's button opens the action's link over the intro. */
    @Test
    public void alertButtonOpensItsLink() {
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().get();
        trigger("201", "Run day 1 starts", 0);
        AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The login fragment receives the link as its nav argument, which shows the alert opened
        // event 101.
        assertEquals("/event?serial=101", activity.getSupportFragmentManager().findFragmentByTag("login").getArguments().getString(Nav.ARG_NAV));
    }

    /** With the intro paused, only a background-mode alert becomes a notification. */
    @Test
    public void pausedIntroNotifiesBackgroundAlerts() {
        // A paused intro cannot show dialogs, so alerts must take the notification path.
        Robolectric.buildActivity(LoaderIntroActivity.class).setup().pause();
        BusProvider.unregister(this);
        // With this test instance unregistered, Nav posts have no subscriber and the bus wraps
        // them in DeadEvent; this subscriber records only the wrapped Navs.
        BusProvider.register(new Object() {
            @Subscribe
            public void onUntaken(DeadEvent untaken) {
                if (untaken.event instanceof Nav) {
                    mPosted.add(((Nav) untaken.event).get("alert_message"));
                }
            }
        });
        trigger("202", "Quiet", 0);
        // The alert with background mode 0 is still posted on the bus but does not become a
        // notification.
        AppStart.until(() -> mPosted.size() == 1);
        trigger("203", "Run day 1 starts", 1);
        AppStart.until(() -> mPosted.size() == 2);
        NotificationManager manager = Controller.getContext().getSystemService(NotificationManager.class);
        // Only the background-mode alert becomes a notification, so there is exactly one, and its
        // id is 1.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Run day 1 starts", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }
}
