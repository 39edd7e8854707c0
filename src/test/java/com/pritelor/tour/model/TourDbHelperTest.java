/*
 * Tests the tour progress store against the bundled venue 10, whose stops are 11, 12 and 13. save
 * reads a stop's progress record through the helper, sets seconds, completion and the enabled
 * flag, and writes it back. Each test therefore builds its state through the same read-and-save
 * path that the status and next-stop queries then read. Field initialisers run before each test
 * method, so every test gets a new helper created after the database start has finished.
 */
package com.pritelor.tour.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pritelor.tour.TourStatus;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.model.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TourDbHelperTest {

    /**
     * Runs when each test instance is constructed, so the wait for the start comes before any
     * query in that test.
     */
    private final TourDbHelper mHelper = start();
    /** The bundled seawall tour: stops 11, 12, 13. */
    private final Venue mTour = new Venue(10);

    private static TourDbHelper start() {
        AppStart.await();
        return new TourDbHelper();
    }

    private void save(long stop, long seconds, boolean complete, boolean enabled) {
        // For a stop never saved this still returns a record to fill in, which the first save of
        // each test relies on.
        TourStopProgress progress = mHelper.getTourStopProgress(stop, 10);
        progress.setProgressSeconds(seconds);
        progress.setIsComplete(complete);
        progress.setEnabled(enabled);
        mHelper.saveTourStopProgress(progress);
    }

    /** Job 14: a tour goes from not started to in progress to its next stop, with its discover page. */
    @Test
    public void tourProgressFromStopToStop() {
        assertEquals(TourStatus.NOT_STARTED, mHelper.getTourStatus(mTour));
        assertEquals(11, mHelper.getTourNextStop(mTour));
        // Completing stop 11 and starting stop 12 moves the tour to in progress, with 12 as the
        // next stop and its 30 seconds kept.
        save(11, 120, true, true);
        save(12, 30, false, true);
        assertEquals(TourStatus.IN_PROGRESS, mHelper.getTourStatus(mTour));
        assertEquals(12, mHelper.getTourNextStop(mTour));
        assertEquals(30, mHelper.getTourStopProgress(12, 10).getProgressSeconds());
        // The discover link carries the tour's group id; venue 1 has no such link, so the helper
        // gives null.
        assertEquals("/discover?group_id=seawall_tour", mHelper.getDiscoverPageNav(10).toString());
        assertNull(mHelper.getDiscoverPageNav(1));
    }

    /** Disabled stops are not needed to complete, nor can they be next. */
    @Test
    public void disabledStopsAreSkipped() {
        save(11, 0, true, true);
        // Stop 12 is disabled and not complete, so it is passed over: 13 becomes next, and
        // completing 13 completes the tour without 12.
        save(12, 0, false, false);
        assertEquals(13, mHelper.getTourNextStop(mTour));
        assertEquals(TourStatus.IN_PROGRESS, mHelper.getTourStatus(mTour));
        save(13, 0, true, true);
        assertEquals(TourStatus.COMPLETE, mHelper.getTourStatus(mTour));
    }

    /** A second save replaces the row; a reset clears progress and completion and keeps enabled. */
    @Test
    public void secondSaveReplacesAndResetKeepsEnabled() {
        save(11, 10, false, true);
        save(11, 20, true, true);
        save(12, 5, false, false);
        // The two saves of stop 11 leave a single row, so the tour has two rows, not three.
        assertEquals(2, new TourStopProgressDAO().getListForTour(10).size());
        assertEquals(20, mHelper.getTourStopProgress(11, 10).getProgressSeconds());
        // The reset zeroes stop 11's seconds and completion, but stop 12 stays disabled and the
        // tour goes back to not started.
        mHelper.resetTour(mTour);
        TourStopProgress first = mHelper.getTourStopProgress(11, 10);
        assertEquals(0, first.getProgressSeconds());
        assertFalse(first.isComplete());
        assertFalse(mHelper.getTourStopProgress(12, 10).isEnabled());
        assertEquals(TourStatus.NOT_STARTED, mHelper.getTourStatus(mTour));
    }
}
