package com.selbero.azimov;

import android.database.Cursor;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.SqliteDB;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event database's settings table (key, value), read into memory each time a database opens.
 */
public class Settings {

    private static final Map<String, String> sValues = new ConcurrentHashMap<>();

    public static void onDatabaseOpen() {
        sValues.clear();
        SqliteDB db = Database.getDB();
        if (db != null) {
            Cursor c = db.query("SELECT key, value FROM settings WHERE value IS NOT NULL", null);
            while (c.moveToNext()) {
                sValues.put(c.getString(0), c.getString(1));
            }
            c.close();
        }
    }

    public static String get(String key, String defaultValue) {
        String value = sValues.get(key);
        return value != null ? value : defaultValue;
    }

    /** "1" and "true" (any case) are true; any other stored value is false. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = sValues.get(key);
        return value != null ? value.equals("1") || value.equalsIgnoreCase("true") : defaultValue;
    }
}
