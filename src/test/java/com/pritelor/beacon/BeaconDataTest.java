/*
 * Robolectric tests of how the beacon DAO factory reads beacons and actions from the database.
 * Each test instance waits for the app start and for beacon B2 to load, then reads devices and
 * actions. Tests that add rows with SQL call reload so the factory reads the database again. The
 * utc helper gives timestamps relative to now, so the time windows hold on any run.
 */
package com.pritelor.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritelor.core.model.Product;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BeaconDataTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fully loaded factory
     * through this initializer.
     */
    private final BeaconDAOFactory mFactory = startAndLoad();

    private static BeaconDAOFactory startAndLoad() {
        AppStart.await();
        BeaconDAOFactory factory = Product.getInstance().getBeaconDAOFactory();
        // Waits until B2 can be found, which shows that the start's load has filled the DAOs.
        AppStart.until(() -> factory.getBeaconDAO().get("B2") != null);
        return factory;
    }

    private BeaconAction reload(String serial) {
        // Rereads every table, so rows inserted by a test become visible; later get calls without
        // reload see the same load.
        mFactory.loadFromDatabase(Database.getDB().getDatabase());
        return mFactory.getBeaconActionDAO().get(serial);
    }

    private static String utc(long millisFromNow) {
        // Formats now plus the offset in the format DateUtil uses for UTC; utc(-60000) is one
        // minute ago.
        return DateUtil.utcFormat().format(new Date(System.currentTimeMillis() + millisFromNow));
    }

    /** Job 9: the start loads the beacons and their actions. */
    @Test
    public void startLoadsBeaconsAndTheirActions() {
        BeaconDevice gate = mFactory.getBeaconDAO().getDeviceWithMajor("101");
        assertEquals("B1", gate.getSerial());
        // B1, found by major "101", carries two actions through the device-action link table.
        assertEquals(2, gate.getActions().size());
        assertEquals("102", mFactory.getBeaconDAO().get("B2").getMajor());
        BeaconAction dwell = mFactory.getBeaconActionDAO().get("A2");
        assertEquals(TriggerType.DWELL, dwell.getTriggerType());
        // The minimum dwell time and trigger frequency are compared in milliseconds: 60000 is one
        // minute and 600000 is ten minutes.
        assertEquals(60000, dwell.getMinDwellTimeInMilli());
        assertEquals(600000, dwell.getTriggerFrequencyMilliseconds());
    }

    /** Linger over departure over arrival; NULLs mean none. */
    @Test
    public void triggerTypePrecedenceAndNulls() {
        // Inserts three rows: L sets every flag and a linger time, D sets both flags with a zero
        // linger time, and N leaves all three NULL.
        AppStart.sql("INSERT INTO beacon_action (serial, on_departure, on_arrival, linger_seconds) VALUES ('L', 1, 1, 5), ('D', 1, 1, 0), ('N', NULL, NULL, NULL)");
        // The reload on this line also loads D and N, so the two lines after it need no reload.
        assertEquals(TriggerType.DWELL, reload("L").getTriggerType());
        // A zero linger time does not count as dwell, so departure wins over arrival.
        assertEquals(TriggerType.DEPARTURE, mFactory.getBeaconActionDAO().get("D").getTriggerType());
        BeaconAction none = mFactory.getBeaconActionDAO().get("N");
        assertNull(none.getTriggerType());
        // With no time window, N counts as on time, and with no link it has no nav.
        assertTrue(none.isOnTime());
        assertNull(none.getNav());
    }

    @Test
    public void missingOptionalColumnsReadAsDefaults() {
        // Dropping these columns simulates an older database; the next call checks the database
        // again before the reload.
        AppStart.sql("ALTER TABLE beacon_action DROP COLUMN trigger_frequency");
        AppStart.sql("ALTER TABLE beacon_device DROP COLUMN original_serial");
        Database.checkDatabaseAvailableAppStart(Controller.getContext());
        // A missing trigger_frequency column reads as 0, and devices still load with their
        // serials.
        assertEquals(0, reload("A1").getTriggerFrequencyMilliseconds());
        assertEquals("B1", mFactory.getBeaconDAO().getDeviceWithMajor("101").getSerial());
    }

    @Test
    public void rssiAndTimeWindows() {
        // A1 accepts -70 but not -80, so its signal threshold lies between those two values.
        assertTrue(mFactory.getBeaconActionDAO().get("A1").validRssi(-70));
        assertFalse(mFactory.getBeaconActionDAO().get("A1").validRssi(-80));
        assertTrue(mFactory.getBeaconActionDAO().get("A2").validRssi(-100));
        // A2 has a time window that does not include now, so it is not on time.
        assertFalse(mFactory.getBeaconActionDAO().get("A2").isOnTime());
        AppStart.sql("INSERT INTO beacon_action (serial, trigger_time_start, trigger_time_stop) VALUES ('T', ?, ?), ('S', NULL, ?)",
                utc(-60000), utc(60000), utc(-60000));
        // T's window runs from a minute ago to a minute ahead, so it is on time. S has no start
        // and its stop is a minute ago, so it is not on time.
        assertTrue(reload("T").isOnTime());
        assertFalse(mFactory.getBeaconActionDAO().get("S").isOnTime());
    }

    /** A /current_event link adds the event running now; the fallback link stands in. */
    @Test
    public void actionIdWithTheCurrentEventAndFallbackNav() {
        // No event is running yet, so the id is the bare serial.
        assertEquals("A2", mFactory.getBeaconActionDAO().get("A2").getActionId());
        AppStart.sql("INSERT INTO event (serial, name, start, end, venue) VALUES (900, 'Now', ?, ?, 1)", utc(-60000), utc(60000));
        // No reload happens here, so the action id is worked out when it is read: event 900 runs
        // from a minute ago to a minute ahead, and its serial is appended after an underscore.
        assertEquals("A2_900", mFactory.getBeaconActionDAO().get("A2").getActionId());
        AppStart.sql("INSERT INTO beacon_action (serial, deep_link_url, fallback_deep_link_url) VALUES ('F', '', '/venue?serial=1&smart=1')");
        BeaconAction fallback = reload("F");
        // The deep link is empty, so the nav comes from the fallback link: its path is "/venue",
        // and smart=1 marks the action as a smart message.
        assertEquals("/venue", fallback.getNav().getPath());
        assertTrue(fallback.isSmartMessage());
    }
}
