/*
 * Robolectric tests of the product's analytics manager. After the app start they register a
 * recording AnalyticsService and compare the list of calls it received with the expected order.
 * They also check that user-id opt-out follows a config setting until an explicit choice overrides
 * it.
 */
package com.pritelor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritelor.analytics.events.AnalyticEvent;
import com.pritelor.analytics.events.GenericAnalyticEvent;
import com.pritelor.core.model.Product;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.util.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Job 4: events and screens reach the services until the user opts out; reset always does. */
    @Test
    public void optOutDropsEventsAndScreensButNotReset() {
        AppStart.await();
        final List<String> received = new ArrayList<>();
        AnalyticsManager manager = Product.getInstance().getAnalyticsManager();
        // Each callback appends one string, so the final list shows both which calls got through
        // and their order.
        manager.register(new AnalyticsService() {
            public void onAnalyticEvent(AnalyticEvent e) { received.add(e.getCategory() + "/" + e.getLabel()); }
            public void onAnalyticScreen(AnalyticScreen s) { received.add(s.mName); }
            public void reset() { received.add("reset"); }
            public void enable() { received.add("enable"); }
            public void disable() { received.add("disable"); }
        });
        manager.onAnalyticEvent(new GenericAnalyticEvent("Beacons", "Settings", "Opted In"));
        manager.disable();
        // The manager is disabled now, so this event and the screen after it never reach the
        // service.
        manager.onAnalyticEvent(new GenericAnalyticEvent("Beacons", "Settings", null));
        manager.onAnalyticScreen(new AnalyticScreen("/intro"));
        // Clearing the Analytics instance reaches the service as "reset" even though analytics is
        // disabled, and it leaves the disabled state in place.
        Analytics.getInstance().clearInstance();
        assertTrue(manager.isDisabled());
        manager.enable();
        manager.onAnalyticScreen(new AnalyticScreen("/training"));
        // Worked trace: the first event gives "Beacons/Opted In", then "disable", the two dropped
        // calls add nothing, clearing gives "reset", then "enable", and only the screen sent after
        // enabling, "/training", is recorded.
        assertEquals("[Beacons/Opted In, disable, reset, enable, /training]", received.toString());
    }

    /** User-id opt-out follows the configured default until the user chooses. */
    @Test
    public void userIdOptOutDefaultsToConfig() {
        AppStart.await();
        AnalyticsManager manager = Product.getInstance().getAnalyticsManager();
        assertFalse(manager.isUserIdDisabled());
        // A config value of "1" flips the default to opted out while the user has made no choice.
        AppStart.setting("google_analytics_user_id_opted_out", "1");
        assertTrue(manager.isUserIdDisabled());
        // An explicit choice wins over the config value of "1" set just before.
        manager.setIsUserIdDisabled(false);
        assertFalse(manager.isUserIdDisabled());
    }
}
