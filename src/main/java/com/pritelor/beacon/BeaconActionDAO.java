/*
 * Loads beacon actions from the beacon_action table into an in-memory map keyed by serial and
 * serves lookups from that map. loadFromDatabase must run before get returns anything; each call
 * empties the map and rebuilds it from every row, converting database encodings into BeaconAction
 * fields: integer flags to booleans, seconds to milliseconds, UTC strings to dates, and three
 * trigger columns into one TriggerType. The column positions used to read the cursor must stay in
 * the same order as the projection array.
 */
package com.pritelor.beacon;

import android.database.Cursor;
import android.support.annotation.WorkerThread;

import com.pritelor.interfaces.DAO;
import com.selbero.azimov.util.DatabaseUtil;
import com.selbero.azimov.util.DateUtil;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class BeaconActionDAO implements DAO<BeaconAction> {
    private static final String TAG = BeaconActionDAO.class.getSimpleName();

    private static final String COL_SERIAL = "serial";
    private static final String COL_MESSAGE = "message";
    private static final String COL_DEEP_LINK_URL = "deep_link_url";
    private static final String COL_TIME_START = "trigger_time_start";
    private static final String COL_TIME_STOP = "trigger_time_stop";
    private static final String COL_ON_DEPARTURE = "on_departure";
    private static final String COL_ON_ARRIVAL = "on_arrival";
    private static final String COL_LINGER_SECONDS = "linger_seconds";
    private static final String COL_FALLBACK_MESSAGE = "fallback_message";
    private static final String COL_FALLBACK_URI = "fallback_deep_link_url";
    private static final String COL_BACKGROUND_MODE = "background_mode";
    private static final String COL_IN_RANGE = "in_range";
    private static final String COL_TRACK_FOOTFALL = "track_footfall";
    private static final String COL_TRIGGER_FREQUENCY = "trigger_frequency";
    private static final String COL_TRIGGER_MIN_RSSI = "trigger_min_rssi";
    private static final String COL_TRIGGER_MAX_RSSI = "trigger_max_rssi";

    private static String TABLE_NAME = "beacon_action";

    /**
     * Indexes into the array from getProjection; reordering either side without the other reads
     * the wrong columns, e.g. position 8 is the fallback link and 9 the fallback message, the
     * reverse of the column-name constants' declaration order.
     */
    private static final int COL_POS_SERIAL             = 0;
    private static final int COL_POS_MESSAGE            = 1;
    private static final int COL_POS_DEEP_LINK_URL      = 2;
    private static final int COL_POS_TIME_START         = 3;
    private static final int COL_POS_TIME_STOP          = 4;
    private static final int COL_POS_ON_DEPARTURE       = 5;
    private static final int COL_POS_ON_ARRIVAL         = 6;
    private static final int COL_POS_LINGER_SECONDS     = 7;
    private static final int COL_POS_FALLBACK_URI       = 8;
    private static final int COL_POS_FALLBACK_MESSAGE   = 9;
    private static final int COL_POS_BACKGROUND_MODE    = 10;
    private static final int COL_POS_IN_RANGE           = 11;
    private static final int COL_POS_FOOTFALL_ENABLED   = 12;
    private static final int COL_POS_TRIGGER_FREQUENCY  = 13;
    private static final int COL_POS_MIN_RSSI           = 14;
    private static final int COL_POS_MAX_RSSI           = 15;



    /**
     * Keyed by action serial; a later row with the same serial replaces the earlier one.
     */
    private final Map<String, BeaconAction> mCache = new ConcurrentHashMap<>();

    @Override
    public BeaconAction get(String id) {
        // Returns null for an unknown serial or before the first load.
        return mCache.get(id);
    }

    @WorkerThread
    public void loadFromDatabase(SQLiteDatabase db) {
        // With no database the existing cache is left untouched.
        if (db == null) {
            Log.e(this, "Database is null");
        } else {
            // The cache is cleared before querying, so if the query throws, only the rows read
            // before the failure remain.
            mCache.clear();

            String[] projection = getProjection();
            Cursor cursor = null;
            try {
                cursor = db.query(
                        TABLE_NAME,
                        projection,
                        null,
                        null,
                        null,
                        null,
                        null
                );

                while (cursor.moveToNext()) {
                    BeaconAction.Fields fields = new BeaconAction.Fields();
                    fields.serial = cursor.getString(COL_POS_SERIAL);
                    fields.message = cursor.getString(COL_POS_MESSAGE);
                    fields.deepLinkUrl = cursor.getString(COL_POS_DEEP_LINK_URL);

                    fields.timeStart = cursor.isNull(COL_POS_TIME_START) ? null : DateUtil.datetime_from_utc(cursor.getString(COL_POS_TIME_START));
                    fields.timeStop = cursor.isNull(COL_POS_TIME_STOP) ? null : DateUtil.datetime_from_utc(cursor.getString(COL_POS_TIME_STOP));

                    // A null or zero flag column reads as false; any nonzero value reads as true.
                    boolean isOnDeparture = !cursor.isNull(COL_POS_ON_DEPARTURE) && cursor.getInt(COL_POS_ON_DEPARTURE) != 0;
                    boolean isOnArrival = !cursor.isNull(COL_POS_ON_ARRIVAL) && cursor.getInt(COL_POS_ON_ARRIVAL) != 0;
                    long lingerSeconds = cursor.getLong(COL_POS_LINGER_SECONDS);
                    TriggerType triggerType = null;

                    // A linger time takes precedence over departure and arrival triggers.
                    if (lingerSeconds > 0) {
                        triggerType = TriggerType.DWELL;
                    } else if (isOnDeparture) {
                        triggerType = TriggerType.DEPARTURE;
                    } else if (isOnArrival) {
                        triggerType = TriggerType.ARRIVAL;
                    }
                    // With linger_seconds 30 and both flags set the type is DWELL; with linger 0
                    // and both flags set it is DEPARTURE; with no linger and no flags it stays
                    // null.
                    fields.triggerType = triggerType;
                    fields.fallbackDeeplinkUrl = cursor.getString(COL_POS_FALLBACK_URI);
                    fields.fallbackMessage = cursor.getString(COL_POS_FALLBACK_MESSAGE);
                    fields.isBackgroundModeEnabled = !cursor.isNull(COL_POS_BACKGROUND_MODE) && cursor.getInt(COL_POS_BACKGROUND_MODE) != 0;
                    fields.isInRange = !cursor.isNull(COL_POS_IN_RANGE) && cursor.getInt(COL_POS_IN_RANGE) != 0;
                    fields.isTrackingFootFall = !cursor.isNull(COL_POS_FOOTFALL_ENABLED) && cursor.getInt(COL_POS_FOOTFALL_ENABLED) != 0;
                    // Trigger frequency is stored in seconds, so 60 becomes 60000 ms.
                    fields.triggerFrequencyMilliseconds  = TimeUnit.SECONDS.toMillis(cursor.getLong(COL_POS_TRIGGER_FREQUENCY));
                    // Linger seconds become the dwell time in milliseconds, e.g. 30 gives 30000.
                    fields.minDwellTimeInMilli = 1000L * lingerSeconds;
                    fields.minRSSI = cursor.getInt(COL_POS_MIN_RSSI);
                    fields.maxRSSI = cursor.getInt(COL_POS_MAX_RSSI);

                    BeaconAction beaconAction = new BeaconAction(fields);
                    mCache.put(fields.serial, beaconAction);

                }

            } catch (SQLiteException e) {
                // Query errors are logged and swallowed; callers get no signal beyond a partly
                // filled cache.
                Log.e(TAG, "loadFromDatabase", e);
            } finally {
                // Closes the cursor whether the loop finished or threw.
                DatabaseUtil.closeCursor(cursor);
            }
        }
    }

    private String [] getProjection() {
        // The order of this array defines the cursor positions; trigger_frequency goes through
        // SqliteDB.fieldExistsOrDefaultSql with default "0" instead of a bare column name, keeping
        // it at position 13.
        return new String[] {
                COL_SERIAL,
                COL_MESSAGE,
                COL_DEEP_LINK_URL,
                COL_TIME_START,
                COL_TIME_STOP,
                COL_ON_DEPARTURE,
                COL_ON_ARRIVAL,
                COL_LINGER_SECONDS,
                COL_FALLBACK_URI,
                COL_FALLBACK_MESSAGE,
                COL_BACKGROUND_MODE,
                COL_IN_RANGE,
                COL_TRACK_FOOTFALL,
                SqliteDB.fieldExistsOrDefaultSql(TABLE_NAME,COL_TRIGGER_FREQUENCY, "0", COL_TRIGGER_FREQUENCY),
                COL_TRIGGER_MIN_RSSI,
                COL_TRIGGER_MAX_RSSI
       };
    }
}
