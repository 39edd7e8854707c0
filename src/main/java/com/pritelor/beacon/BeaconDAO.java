/*
 * Caches beacon devices from the beacon_device table in a map keyed by major value, filled by
 * loadFromDatabase and read by major or by serial. Loading first reads every row into a list
 * through getBeaconDevicesFromCursor, then clears and refills the map inside a block synchronized
 * on the map. Each device is built as a GenericBeaconDevice that holds the BeaconDAOFactory given
 * to the constructor.
 */
package com.pritelor.beacon;

import android.database.Cursor;
import android.support.annotation.WorkerThread;

import com.pritelor.core.model.CacheableDAO;
import com.pritelor.interfaces.DAO;
import com.selbero.azimov.util.DatabaseUtil;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;
import com.selbero.azimov.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class BeaconDAO implements DAO<BeaconDevice>, CacheableDAO {

    private static final String TAG = BeaconDAO.class.getSimpleName();

    private static final String COL_SERIAL = "serial";
    private static final String COL_MAJOR = "major";
    private static final String COL_MINOR = "minor";
    private static final String COL_LABEL = "label";
    private static final String COL_ORIGINAL_SERIAL = "original_serial";

    public static final String BEACON_DEVICE_TABLE_NAME = "beacon_device";
    /**
     * Indexes into the array from getProjection; they must follow its order.
     */
    private static final int COL_POS_SERIAL           = 0;
    private static final int COL_POS_MAJOR            = 1;
    private static final int COL_POS_MINOR            = 2;
    private static final int COL_POS_LABEL            = 3;
    private static final int COL_POS_ORIGINAL_SERIAL  = 4;

    /**
     * Keyed by major, so two devices sharing a major leave only the last one loaded.
     */
    private final Map<String, BeaconDevice> mMajorToDeviceMap = new ConcurrentHashMap<>();

    private final BeaconDAOFactory mBeaconDAOFactory;

    protected BeaconDAO(BeaconDAOFactory beaconDAOFactory) {
        mBeaconDAOFactory = beaconDAOFactory;
    }
    @Override
    public BeaconDevice get(String id) {
        // An id rejected by Util.hasValue yields null without scanning.
        if (! Util.hasValue(id)) {
            return null;
        }
        // Serial lookup is a linear scan over all cached devices, returning the first match in the
        // map's iteration order, or null.
        for (Map.Entry<String, BeaconDevice> entry : mMajorToDeviceMap.entrySet()) {
            BeaconDevice device = entry.getValue();
            if (id.equals(device.getSerial())) {
                return device;
            }
        }
        return null;
    }

    public BeaconDevice getDeviceWithMajor(String major) {
        return mMajorToDeviceMap.get(major);
    }

    @WorkerThread
    public void loadFromDatabase(SQLiteDatabase db) {
        // With no database the current map is kept.
        if (db == null) {
            Log.e(this, "Database is null");
        } else {
            // The rows are read before the lock is taken, so the lock is held only while the map
            // contents are swapped.
            List<BeaconDevice> devices = getBeaconDevicesFromCursor(db, getProjection(), BEACON_DEVICE_TABLE_NAME);
            synchronized (mMajorToDeviceMap) {
                mMajorToDeviceMap.clear();
                for (BeaconDevice device : devices) {
                    mMajorToDeviceMap.put(device.getMajor(), device);
                }

            }
        }
    }

    private String[] getProjection() {
        // original_serial goes through SqliteDB.fieldExistsOrDefaultSql with default "-1" rather
        // than a bare column name, keeping it at position 4.
        return new String[]{
                COL_SERIAL,
                COL_MAJOR,
                COL_MINOR,
                COL_LABEL,
                SqliteDB.fieldExistsOrDefaultSql(BEACON_DEVICE_TABLE_NAME,COL_ORIGINAL_SERIAL, "-1", COL_ORIGINAL_SERIAL)
        };
    }

    private List<BeaconDevice> getBeaconDevicesFromCursor(SQLiteDatabase db,
                                                          String[] projection,
                                                          String table_name) {

        List<BeaconDevice> devices = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = db.query(
                    table_name,
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // Every column is read as a string, including major and minor.
            while (cursor.moveToNext()) {
                String serial      = cursor.getString(COL_POS_SERIAL);
                String major       = cursor.getString(COL_POS_MAJOR);
                String minor       = cursor.getString(COL_POS_MINOR);
                String label       = cursor.getString(COL_POS_LABEL);
                String originalSerial  = cursor.getString(COL_POS_ORIGINAL_SERIAL);

                BeaconDevice device = new GenericBeaconDevice(
                        mBeaconDAOFactory,
                        serial,
                        major,
                        minor,
                        label,
                        originalSerial
                );
                devices.add(device);


            }

        } catch (SQLiteException e) {
            // On a query error the devices read so far are still returned, and loadFromDatabase
            // replaces the map with them.
            Log.e(TAG, "getBeaconDevicesFromCursor", e);
        } finally {
            DatabaseUtil.closeCursor(cursor);
        }

        return devices;
    }
}
