/*
 * Tests the application start and the PID preferences. The first test hooks into the start before
 * the main looper has run. A Product subclass records when the step after the database update
 * runs, and a bus subscriber records the first intro text when the database-init event arrives.
 * The looper is then run until both have reported, and their order is checked. The second test
 * waits for the whole start before setting, clearing and reading the PID values.
 */
package com.selbero.azimov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.pritelor.core.model.Product;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Model;
import com.selbero.azimov.model.PrefsGlobal;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.DbInitTaskedFinished;
import com.selbero.azimov.services.PushServiceAdapter;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Job 1: the start opens the bundled database, resets on the UI thread, then runs the background steps. */
    @Test
    public void startOpensTheBundledDatabaseAndRunsThePostOpenStepsInOrder() {
        final List<String> steps = new ArrayList<>();
        // Replaces the product before the main looper runs, to see when the last step comes.
        new Product(Controller.getContext()) {
            @Override
            public Runnable runAfterDatabaseUpdate() {
                // The PID is read at the moment the step runs, so the recorded text shows what the
                // push adapter holds at that point.
                return () -> steps.add("after update, pid " + PushServiceAdapter.getInstance().getPid());
            }
        };
        Object subscriber = new Object() {
            @Subscribe
            public void onDbInit(DbInitTaskedFinished finished) {
                // Reads the first intro row by sort order; getting the bundled text proves the
                // database is open when the event is posted.
                Cursor c = Database.getDB().query("SELECT text FROM intro ORDER BY sort_order", null);
                c.moveToFirst();
                steps.add("db open: " + c.getString(0));
                c.close();
            }
        };
        BusProvider.register(subscriber);
        // Two entries mean both hooks have fired; the expected list then fixes the database event
        // before the after-update step.
        AppStart.until(() -> steps.size() == 2);
        BusProvider.unregister(subscriber);

        assertEquals("[db open: Three days of running, yoga and music by the sea., after update, pid seawheeze]",
                steps.toString());
        // The flag is read with false as its default, so true shows that the start wrote it.
        assertTrue(PrefsGlobal.getInstance().get(Model.PREF_CACHED_FILES_COPIED, false));
    }

    /** Job 3: the PID falls back to the bundled one; the company id comes from resources. */
    @Test
    public void pidPreferenceFallsBackToTheBundledPid() {
        AppStart.await();
        assertEquals("veldevan", Model.getCID(Controller.getContext()));
        Model.setPid("other");
        assertEquals("other", Model.getPid());
        // Clearing the PID makes it fall back to the bundled "seawheeze".
        Model.clearCurrentPid();
        assertEquals("seawheeze", Model.getPid());
        Model.setPidOriginalId("7");
        assertEquals("7", Model.getPidOriginalId());
    }
}
