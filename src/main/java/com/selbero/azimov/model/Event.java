package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.DateUtil;

import java.util.Date;

public class Event extends DataObject {

    /** The event table's columns in the open database. */
    private static String[] sProjection;

    public Event(long serial) {
        super(serial);
    }

    @Override
    protected String getTable() {
        return "event";
    }

    @Override
    protected String[] getProjection() {
        if (sProjection == null) {
            Cursor c = Database.getDB().query("SELECT * FROM event LIMIT 0", null);
            sProjection = c.getColumnNames();
            c.close();
        }
        return sProjection;
    }

    public static void clearProjection() {
        sProjection = null;
    }

    public Date start() {
        return DateUtil.datetime_from_utc(get("start"));
    }
}
