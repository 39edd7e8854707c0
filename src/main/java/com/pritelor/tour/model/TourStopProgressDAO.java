/*
 * Reads and writes per-stop tour progress in the tour_stop_progress table of the user-data
 * SQLCipher database, looked up by stop and tour serial. Reads map each row to a TourStopProgress
 * through getFromCursor, which skips rows with missing columns or serials that are not positive.
 * Writes put every item of a list into one transaction using insert-or-replace. When the database
 * is unavailable, reads return an empty list or a new unsaved object and writes do nothing.
 * Exceptions are logged rather than thrown.
 */
package com.pritelor.tour.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pritelor.core.util.Log;
import com.selbero.azimov.model.userData.UserData;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class TourStopProgressDAO {

    private static final String TAG = TourStopProgressDAO.class.getSimpleName();

    @NonNull
    public TourStopProgress get(long stopSerial, long tourSerial) {
        TourStopProgress stopProgress = null;
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("tour_stop_progress", TourStopProgressTable.Columns.columnNames(),
                        TourStopProgressTable.Columns.stop.name() + " = ? AND " + TourStopProgressTable.Columns.tour.name() + " = ?",
                        new String[]{String.valueOf(stopSerial), String.valueOf(tourSerial)}, null, null, null);

                // Only the first matching row is read, and a row that getFromCursor rejects also
                // ends in the default object below.
                if (cursor.moveToNext()) {
                    stopProgress = getFromCursor(cursor);
                }
            } catch (Exception e) {
                Log.e(TAG, Log.currentMethodName(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Never null: with no database, no row or an error, a new TourStopProgress for the two
        // serials is returned, and it is not stored until saveToDb is called.
        return stopProgress != null ? stopProgress : new TourStopProgress(stopSerial, tourSerial);
    }

    @NonNull
    public List<TourStopProgress> getListForTour(long tourSerial) {
        List<TourStopProgress> stopProgressList = new ArrayList<>();
        SQLiteDatabase db = getDB();
        // A tour serial of -1 means no tour and gives an empty list without a query.
        if (tourSerial != -1 && db != null) {
            Cursor c = null;
            try {
                String query = "SELECT * FROM tour_stop_progress WHERE " + TourStopProgressTable.Columns.tour.name() + " = ?";
                c = db.rawQuery(query, new String[] {String.valueOf(tourSerial)});
                while (c.moveToNext()) {
                    TourStopProgress stopProgress = getFromCursor(c);
                    // Rows rejected by getFromCursor are left out of the list.
                    if (stopProgress != null)
                        stopProgressList.add(stopProgress);
                }
            } catch (Exception e) {
                Log.e(TAG, Log.currentMethodName(), e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return stopProgressList;
    }

    public void saveToDb(@Nullable TourStopProgress tourStopProgress) {
        if (tourStopProgress != null) {
            // A single item is wrapped in a list so it goes through the same transactional path as
            // a batch.
            List<TourStopProgress> stopProgressList = new ArrayList<>();
            stopProgressList.add(tourStopProgress);
            saveToDb(stopProgressList);
        }
    }

    public void saveToDb(@Nullable List<TourStopProgress> stopProgressList) {
        SQLiteDatabase db = getDB();
        // A null or empty list, or no database, writes nothing.
        if (stopProgressList != null && !stopProgressList.isEmpty() && db != null) {
            try {
                // A failing insert is logged and skipped by the inner catch, so the other rows
                // still commit. An exception outside that catch skips setTransactionSuccessful and
                // rolls back the whole batch.
                db.beginTransaction();
                TourStopProgress stopProgress;
                for (int i = 0; i < stopProgressList.size(); i++) {
                    stopProgress = stopProgressList.get(i);
                    if (stopProgress != null) {
                        ContentValues cv = new ContentValues();

                        // Serials are put as strings and read back with getLong in getFromCursor.
                        cv.put(TourStopProgressTable.Columns.stop.name(), String.valueOf(stopProgress.getStopSerial()));
                        cv.put(TourStopProgressTable.Columns.tour.name(), String.valueOf(stopProgress.getTourSerial()));
                        cv.put(TourStopProgressTable.Columns.progress_seconds.name(), stopProgress.getProgressSeconds());
                        // Booleans are stored as 1 or 0, and getFromCursor treats only 1 as true.
                        cv.put(TourStopProgressTable.Columns.complete.name(), stopProgress.isComplete() ? 1 : 0);
                        cv.put(TourStopProgressTable.Columns.enabled.name(), stopProgress.isEnabled() ? 1 : 0);

                        try {
                            // CONFLICT_REPLACE turns a save into an overwrite when the new row
                            // conflicts with an existing one under the table's constraints.
                            db.insertWithOnConflict("tour_stop_progress", null, cv,
                                    SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception e) {
                            Log.e(TAG, Log.currentMethodName(), e);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, Log.currentMethodName(), e);
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached, and
                // otherwise rolls back.
                db.endTransaction();
            }
        }
    }

    @Nullable
    private TourStopProgress getFromCursor(@NonNull Cursor cursor) {
        TourStopProgress stopProgress = null;
        // getColumnIndex returns -1 for a missing column, which the check below uses to reject the
        // cursor.
        int STOP_INDEX = cursor.getColumnIndex(TourStopProgressTable.Columns.stop.name());
        int TOUR_INDEX = cursor.getColumnIndex(TourStopProgressTable.Columns.tour.name());
        int PROGRESS_INDEX = cursor.getColumnIndex(TourStopProgressTable.Columns.progress_seconds.name());
        int COMPLETE_INDEX = cursor.getColumnIndex(TourStopProgressTable.Columns.complete.name());
        int ENABLED_INDEX = cursor.getColumnIndex(TourStopProgressTable.Columns.enabled.name());

        if (STOP_INDEX != -1 && TOUR_INDEX != -1 && PROGRESS_INDEX != -1 && COMPLETE_INDEX != -1 &&
                ENABLED_INDEX != -1) {
            long stopSerial = cursor.getLong(STOP_INDEX);
            long tourSerial = cursor.getLong(TOUR_INDEX);

            // Rows whose stop or tour serial is zero or negative give null.
            if (stopSerial > 0 && tourSerial > 0) {
                stopProgress = new TourStopProgress(stopSerial, tourSerial);
                stopProgress.setProgressSeconds(cursor.getLong(PROGRESS_INDEX));
                stopProgress.setIsComplete(cursor.getInt(COMPLETE_INDEX) == 1);
                stopProgress.setEnabled(cursor.getInt(ENABLED_INDEX) == 1);
            }
        }

        return stopProgress;
    }

    @Nullable
    private SQLiteDatabase getDB() {
        // Looked up on every call and may be null, which each public method checks before querying
        // or writing.
        return UserData.getInstance().getdb();
    }

}
