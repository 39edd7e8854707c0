package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import java.io.File;

import net.sqlcipher.database.SQLiteException;

/**
 * The event database: an SQLite file named after the PID in the database folder.
 */
public class Database {

    private static final String TAG = "Database";

    private static volatile SqliteDB sDB;

    public interface OnModelInitializeListener {
        void databaseAvailableLocally(boolean available);
    }

    public static SqliteDB getDB() {
        return sDB;
    }

    /** Forgets the previous database; the next check opens the current PID's. */
    public static void init(Context c) {
        sDB = null;
    }

    /** Ends with a separator. */
    public static String getDatabaseFolder(Context c) {
        return Model.getAppFolder(c) + File.separator + "databases" + File.separator;
    }

    /**
     * Opens the PID's database, creating the tables that are missing.
     *
     * @return whether it could be opened
     */
    public static boolean checkDatabaseAvailableAppStart(Context c) {
        try {
            sDB = new SqliteDB(SqliteDB.openWithSchema(c,
                    new File(getDatabaseFolder(c), Model.getPid() + ".db"), "event"));
            return true;
        } catch (SQLiteException e) {
            Log.e(TAG, "checkDatabaseAvailableAppStart", e);
            return false;
        }
    }
}
