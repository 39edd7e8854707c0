/*
 * A venue row, with its event count and its sub-venues looked up in the event database.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

public class Venue extends DataObject {

    public Venue(long serial) {
        super(serial);
    }

    @Override
    protected String getTable() {
        return "venue";
    }

    public String picture_url() {
        return get("picture_url");
    }

    public String subtitle() {
        return get("subtitle");
    }

    /** How many events take place at the venue. */
    public int nb_events(Context context) {
        // Counts events whose venue column holds this serial; 0 when there are none.
        Cursor c = Database.getDB().query("SELECT count(*) FROM event WHERE venue = ?", new String[]{toString()});
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /** The serials of the venue's sub-venues, in their sort order. */
    public Cursor subVenuesSortOrder() {
        // Returns an open cursor that the caller must close; equal sort orders fall back to
        // serial.
        return Database.getDB().query("SELECT serial FROM venue WHERE parent = ? ORDER BY sort_order, serial",
                new String[]{toString()});
    }
}
