package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.SqliteDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro pages of the event database, in their order.
 */
public class Intro {

    public enum IntroPage {
        STARTUP
    }

    /** Empty while no database is open. */
    public static List<String> getPages(IntroPage page) {
        List<String> pages = new ArrayList<>();
        SqliteDB db = Database.getDB();
        if (db != null) {
            Cursor c = db.query("SELECT text FROM intro WHERE page = ? ORDER BY sort_order",
                    new String[]{page.name()});
            while (c.moveToNext()) {
                pages.add(c.getString(0));
            }
            c.close();
        }
        return pages;
    }
}
