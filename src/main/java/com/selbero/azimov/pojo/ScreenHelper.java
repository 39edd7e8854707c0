/*
 * Caches screen titles per path in a process-wide singleton, loading each missing one from the
 * event database's screen table on first request. clear() drops the instance, so the next
 * getInstance starts with an empty cache.
 */
package com.selbero.azimov.pojo;

import android.database.Cursor;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.SqliteDB;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The screens of the event database (table screen: path, title).
 */
public class ScreenHelper {

    private static ScreenHelper sInstance;

    private final Map<String, String> mTitles = new ConcurrentHashMap<>();

    public static synchronized ScreenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenHelper();
        }
        return sInstance;
    }

    public static synchronized void clear() {
        sInstance = null;
    }

    /** The title of the nav's screen; empty when it has none. */
    public String getTitleFromPath(Nav nav) {
        String title = mTitles.get(nav.getPath());
        SqliteDB db = Database.getDB();
        // With no database open, nothing is cached and an empty title is returned, so a later call
        // retries the lookup.
        if (title == null && db != null) {
            Cursor c = db.query("SELECT title FROM screen WHERE path = ?", new String[]{nav.getPath()});
            // A missing row or a null title is cached as empty, so that path is not queried again.
            title = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
            c.close();
            mTitles.put(nav.getPath(), title);
        }
        return title != null ? title : "";
    }
}
