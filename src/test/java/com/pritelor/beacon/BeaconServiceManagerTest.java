/*
 * Robolectric tests of the product's beacon manager. The setup marks Bluetooth LE as available,
 * registers an analytics service that records event labels, and collects the answers that
 * setUserEnabled gives to its listener. Together these show when an opt-in is stored, when the
 * feature turns on and which opt-in or opt-out events are sent.
 */
package com.pritelor.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.pritelor.analytics.AnalyticScreen;
import com.pritelor.analytics.AnalyticsService;
import com.pritelor.analytics.events.AnalyticEvent;
import com.pritelor.core.model.Product;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.Controller;
import com.selbero.azimov.game.GameApi;
import com.selbero.azimov.interfaces.BeaconServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconServiceManagerTest {

    /**
     * Fields are initialized in the order they are declared, so this list exists before start
     * registers the service that fills it.
     */
    private final List<String> mEvents = new ArrayList<>();
    private final BeaconServiceManager mManager = start();

    private BeaconServiceManager start() {
        AppStart.await();
        // Robolectric's package manager reports Bluetooth LE only after this call;
        // noServiceNoOptIn clears it again to show the service depends on it.
        shadowOf(Controller.getContext().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Product.getInstance().getAnalyticsManager().register(new AnalyticsService() {
            public void onAnalyticEvent(AnalyticEvent e) { mEvents.add(e.getLabel()); }
            public void onAnalyticScreen(AnalyticScreen s) { }
            public void reset() { }
            public void enable() { }
            public void disable() { }
        });
        return Product.getInstance().getBeaconManager();
    }

    private List<Boolean> setUserEnabled() {
        List<Boolean> answers = new ArrayList<>();
        // The answer list is read as soon as this returns, so the tests rely on the listener
        // having been called by then.
        mManager.setUserEnabled(true, answers::add);
        return answers;
    }

    /** Job 10: opting in with Bluetooth off asks for it; granted, the feature is on. */
    @Test
    public void optInTurnsBluetoothOnAndEnables() {
        assertFalse(mManager.isFeatureEnabled());
        // Exactly one answer, true, means Bluetooth was turned on and the opt-in went through.
        assertEquals("[true]", setUserEnabled().toString());
        assertTrue(mManager.isFeatureEnabled());
        assertEquals("[Opted In]", mEvents.toString());
        // Turning Bluetooth on is recorded as the ENABLE_BLUETOOTH action in GameApi.
        assertTrue(GameApi.getInstance().getActions().contains("ENABLE_BLUETOOTH"));
        // Opting out passes a null listener, and it still turns the feature off and sends "Opted
        // Out".
        mManager.setUserEnabled(false, null);
        assertFalse(mManager.isFeatureEnabled());
        assertEquals("[Opted In, Opted Out]", mEvents.toString());
    }

    /** Refused Bluetooth: the opt-in stays stored, nothing is enabled. */
    @Test
    public void refusedBluetoothLeavesTheFeatureOff() {
        // With Bluetooth reported as unsupported, turning it on gives false.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("[false]", setUserEnabled().toString());
        // The user's choice is stored even though the feature stays off, and no analytics event is
        // sent.
        assertTrue(mManager.isUserEnabled());
        assertFalse(mManager.isFeatureEnabled());
        assertTrue(mEvents.isEmpty());
    }

    /** No service without the config switch or Bluetooth LE: no opt-in. */
    @Test
    public void noServiceNoOptIn() {
        // A beacon_all_enable value of "0" removes the service, so the opt-in is refused and
        // recorded as "Opted Out".
        AppStart.setting("beacon_all_enable", "0");
        assertFalse(mManager.hasAvailableService());
        assertEquals("[false]", setUserEnabled().toString());
        assertFalse(mManager.isUserEnabled());
        assertEquals("[Opted Out]", mEvents.toString());
        AppStart.setting("beacon_all_enable", "1");
        // Turning the config back on is not enough: without the Bluetooth LE feature there is
        // still no service.
        shadowOf(Controller.getContext().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertFalse(mManager.hasAvailableService());
    }
}
