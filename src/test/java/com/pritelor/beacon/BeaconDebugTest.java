/*
 * Robolectric tests of the beacon debug screen. Each instance waits for the beacons to load,
 * starts the intro activity and posts a nav to "/beacon_debug". The screen it opens is found as
 * the view of the fragment tagged "login". The section, click and alert helpers read and drive
 * that screen: section reads the text under a header, click presses a labelled button and runs the
 * main looper, and alert reads the newest dialog's message. The tests cover a fake arrival,
 * trimming of the visit log, and the beacon library's monitoring buttons with and without a
 * network.
 */
package com.pritelor.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.arubabeacons.ArubaBeacons;
import com.pritelor.beacon.visit.GenericBeaconVisit;
import com.pritelor.core.model.Product;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.R;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.OnBeaconVisit;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BeaconDebugTest {

    private final ViewGroup mScreen = open();

    private ViewGroup open() {
        AppStart.await();
        AppStart.until(() -> Product.getInstance().getBeaconDAOFactory().getBeaconDAO().get("B2") != null);
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().get();
        new ReplaceInfoUtil().postNav(new Nav("/beacon_debug"), true);
        // The posted nav is handled on the main looper, so the fragment only exists after the
        // looper has run.
        shadowOf(activity.getMainLooper()).idle();
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("login").getView();
    }

    /** The text view below the given section header. */
    private String section(int header) {
        // The sections are children of the screen's first child. A header TextView is followed
        // directly by its content TextView.
        ViewGroup layout = (ViewGroup) mScreen.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(mScreen.getContext().getString(header))) {
                // Assumes the child after the header is a TextView; if the header is the last
                // child, getChildAt returns null and the cast and call fail.
                return ((TextView) layout.getChildAt(i + 1)).getText().toString();
            }
        }
        // An AssertionError makes a missing header fail the test instead of passing by accident.
        throw new AssertionError("no section");
    }

    /** Clicks the last button with the text: the in-range one shares its clear label. */
    private void click(int text) {
        ArrayList<View> found = new ArrayList<>();
        mScreen.findViewsWithText(found, mScreen.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the label, ignoring case, so only exact
        // matches are kept before the last one is picked.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(mScreen.getContext().getString(text)));
        found.get(found.size() - 1).performClick();
        // Running the main looper lets the click's posted work finish before the test reads the
        // screen.
        shadowOf(mScreen.getContext().getMainLooper()).idle();
    }

    private static String alert() {
        // Reads the message of the most recent dialog, whichever test step opened it.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Job 13: a fake arrival typed on the screen triggers the gate's action, shown in its lists. */
    @Test
    public void fakeArrivalShowsTheTrigger() {
        ((TextView) mScreen.findViewById(R.id.tv_beacon_major_id)).setText("101");
        // A fake arrival needs a typed major and the arrival radio button checked before the
        // trigger button is pressed.
        mScreen.findViewById(R.id.rb_arrival).performClick();
        mScreen.findViewById(R.id.bn_trigger_beacon).performClick();
        // The trigger is handled asynchronously, so the test waits for A1 to appear before
        // checking the other sections.
        AppStart.until(() -> section(R.string.beacon_debug_triggered_action_ids_header).equals("A1"));
        assertEquals("1|Main stage", section(R.string.beacon_debug_in_range_action_ids_header));
        assertTrue(section(R.string.beacon_debug_log_header).startsWith("ARRIVAL 101"));
        click(R.string.beacon_debug_trigger_times_clear);
        assertEquals("", section(R.string.beacon_debug_trigger_times_header));
        // The last button with this label belongs to the in-range section, so it is the in-range
        // section that becomes empty.
        click(R.string.beacon_debug_triggered_action_ids_clear);
        assertEquals("", section(R.string.beacon_debug_in_range_action_ids_header));
        click(R.string.beacon_debug_log_clear);
        assertEquals("", section(R.string.beacon_debug_log_header));
    }

    /** The log shows the newest visit first and drops the ten oldest past twenty. */
    @Test
    public void logTrimsAndShowsNewestFirst() {
        for (int i = 1; i <= 21; i++) {
            BusProvider.post(new OnBeaconVisit(new GenericBeaconVisit("v" + i, TriggerType.DEPARTURE, null, 0, 0, null)));
        }
        // Log entries are separated by a blank line.
        String[] log = section(R.string.beacon_debug_log_header).split("\n\n");
        // Worked trace: entries v1 to v20 are kept; v21 makes 21, which is over twenty, so v1 to
        // v10 are dropped, leaving v11 to v21, which is eleven entries.
        assertEquals(11, log.length);
        // The newest entry comes first, so index 0 is v21 and index 10 is v11.
        assertTrue(log[0].startsWith("DEPARTURE v21 "));
        assertTrue(log[10].startsWith("DEPARTURE v11 "));
    }

    /** The Aruba buttons call the library, or say that they need a network. */
    @Test
    public void arubaButtonsNeedTheNetwork() {
        click(R.string.beacon_debug_aruba_start_monitoring);
        assertEquals("startMonitoring success", alert());
        assertTrue(ArubaBeacons.getInstance().isMonitoring());
        ConnectivityManager network = (ConnectivityManager) mScreen.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the next button refuse to run.
        shadowOf(network).setActiveNetworkInfo(null);
        click(R.string.beacon_debug_aruba_stop_monitoring);
        assertEquals("Internet connection required", alert());
        // The stop request was refused, so the library is still monitoring after the earlier
        // start.
        assertTrue(ArubaBeacons.getInstance().isMonitoring());
    }
}
