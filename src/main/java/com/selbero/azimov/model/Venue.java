package com.selbero.azimov.model;

import android.database.Cursor;

public class Venue extends DataObject {

    public Venue(long serial) {
        super(serial);
    }

    @Override
    protected String getTable() {
        return "venue";
    }

    /** The serials of the venue's sub-venues, in their sort order. */
    public Cursor subVenuesSortOrder() {
        return Database.getDB().query("SELECT serial FROM venue WHERE parent = ? ORDER BY sort_order, serial",
                new String[]{toString()});
    }
}
