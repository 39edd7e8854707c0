/*
 * Answers tour-level questions from per-stop progress rows. It reads a tour's ordered stop serials
 * from a Venue's sub-venue cursor and loads the stored TourStopProgress rows through a
 * TourStopProgressDAO. It then matches the two by stop serial to work out a tour status or the
 * next stop to visit, so rows whose stop is not in the tour's list have no effect. Resetting
 * zeroes seconds and completion on every stored row and writes them back in one batch. The
 * discover lookup turns a tour serial into a /discover Nav that carries the linked group id.
 */
package com.pritelor.tour.model;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pritelor.core.util.Log;
import com.pritelor.tour.TourStatus;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.pojo.Nav;

import java.util.ArrayList;
import java.util.List;

public class TourDbHelper {

    private static final String TAG = TourDbHelper.class.getSimpleName();

    // DAO
    private TourStopProgressDAO mTourStopProgressDAO;

    public TourDbHelper() {
        mTourStopProgressDAO = new TourStopProgressDAO();
    }

    @NonNull
    public TourStopProgress getTourStopProgress(long stopSerial, long tourSerial) {
        // Never null, because the DAO returns a new, unsaved progress object when no row exists.
        return mTourStopProgressDAO.get(stopSerial, tourSerial);
    }

    public void saveTourStopProgress(TourStopProgress progress) {
        mTourStopProgressDAO.saveToDb(progress);
    }

    public void saveTourStopProgress(List<TourStopProgress> progressList) {
        mTourStopProgressDAO.saveToDb(progressList);
    }

    @NonNull
    public TourStatus getTourStatus(@Nullable DataObject tour) {
        // A missing tour is reported as not started without touching the database.
        if (tour == null)
                return TourStatus.NOT_STARTED;

        List<Long> stopSerials = getTourStopSerialList(tour);
        List<TourStopProgress> stopProgressList = mTourStopProgressDAO.getListForTour(tour.serial());
        TourStopProgress progress;
        int secondsWatched = 0;
        int numberOfCompleteStops = 0;
        int numberOfDisabledStops = 0;
        // A stop with no stored row counts as neither complete nor disabled. Example: 4 stops, one
        // disabled, two enabled and complete, one with no row gives complete 2 against 4-1=3
        // needed, so IN_PROGRESS. If that last stop were also complete the result would be
        // COMPLETE. A tour with no stops, or with every stop disabled, gives 0 == 0 and so
        // COMPLETE.
        for (int i = 0; i < stopProgressList.size(); i++) {
            progress = stopProgressList.get(i);
            long progressStopSerial = progress.getStopSerial();
            if (stopSerials.contains(progressStopSerial)) {
                if (progress.isEnabled()) {
                    numberOfCompleteStops += progress.isComplete() ? 1 : 0;
                    // Seconds are summed for every enabled matching row, complete or not, so any
                    // watched time makes an unfinished tour IN_PROGRESS.
                    secondsWatched += progress.getProgressSeconds();
                } else {
                    numberOfDisabledStops += 1; // count the number of stops that are disabled
                }
            }
        }

        // determine the tour status
        return numberOfCompleteStops == (stopSerials.size() - numberOfDisabledStops) ? TourStatus.COMPLETE :
                secondsWatched > 0 || numberOfCompleteStops > 0 ? TourStatus.IN_PROGRESS :
                        TourStatus.NOT_STARTED;
    }

    public long getTourNextStop(@Nullable DataObject tour) {
        List<Long> stopSerials = getTourStopSerialList(tour);
        // Returns -1 for a null tour or a tour with no stops.
        if (stopSerials.isEmpty() || tour == null)
            return -1;

        List<TourStopProgress> stopProgressList = mTourStopProgressDAO.getListForTour(tour.serial());
        TourStopProgress progress;
        long nextStopSerial = stopSerials.get(0);
        // Walks the stops in sort order and returns the first one whose row is missing, or enabled
        // and not complete. Example: stops [10, 20, 30] with 10 complete and 20 disabled gives 30.
        // If every stop is disabled or complete, the loop ends on the last stop's serial.
        for (int i = 0; i < stopSerials.size(); i++) {
            nextStopSerial = stopSerials.get(i);
            boolean isNext = true;
            for (int j = 0; j < stopProgressList.size(); j++) {
                progress = stopProgressList.get(j);
                // disabled or completed stops can't be the next stop
                if (nextStopSerial == progress.getStopSerial()
                        && (!progress.isEnabled() || progress.isComplete())) {
                    isNext = false;
                    break;
                }
            }
            if (isNext)
                return nextStopSerial;
        }
        return nextStopSerial;
    }

    public void resetTour(@Nullable DataObject tour) {
        if (tour == null)
            return;

        List<TourStopProgress> stopProgressList = mTourStopProgressDAO.getListForTour(tour.serial());
        TourStopProgress progress;
        for (int i = 0; i < stopProgressList.size(); i++) {
            progress = stopProgressList.get(i);
            // Only seconds and completion are cleared: the enabled flag is kept, and stops without
            // a stored row are still left without one.
            progress.setProgressSeconds(0);
            progress.setIsComplete(false);
        }
        // Written in one DAO transaction, and an empty list writes nothing.
        mTourStopProgressDAO.saveToDb(stopProgressList);
    }

    @NonNull
    public List<Long> getTourStopSerialList(@Nullable DataObject tour) {
        List<Long> stopSerials = new ArrayList<>();
        Cursor c = null;
        if (tour != null) {
            // Only a Venue can have stops, so any other DataObject gives an empty list.
            if (tour instanceof Venue) {
                try {
                    c = ((Venue)tour).subVenuesSortOrder();
                    if (c != null) {
                        while (c.moveToNext()) {
                            // Column 0 of the sub-venue cursor is read as the stop serial, in the
                            // cursor's order, which is the order getTourNextStop walks.
                            stopSerials.add(c.getLong(0));
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged, and the serials read before the failure are still
                    // returned.
                    Log.e(TAG, Log.currentMethodName(), e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        return stopSerials;
    }

    @Nullable
    public Nav getDiscoverPageNav(long tourSerial) {
        Nav nav = null;
        // -1 is the no-tour value, so no query is made.
        if (tourSerial == -1) {
            return null;
        }
        Cursor cursor = null;
        try {
            final String GROUPID_QUERY =
                    "SELECT dl.group_id FROM discover_links dl JOIN venue tour on dl.serial_ref = tour.serial " +
                            "WHERE tour.serial = ?";
            cursor = Database.getDB().query(GROUPID_QUERY, new String[]{String.valueOf(tourSerial)});
            // Only the first matching link row is used, and no match leaves nav null.
            if (cursor.moveToFirst()) {
                nav = new Nav("/discover");
                nav.setGroupId(cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, Log.currentMethodName(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nav;
    }

}
