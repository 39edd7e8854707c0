/*
 * An event row whose projection is every column of the event table, looked up once and shared by
 * all events. Its favourite status lives in the user-data database, and setting it posts a change
 * on the bus.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.pojo.FavoriteChange;
import com.selbero.azimov.util.DateUtil;
import com.selbero.azimov.util.SqlCursorLoader;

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
        // The column names come from an empty LIMIT 0 query and stay cached until clearProjection
        // resets them, so a newly opened database needs that call first.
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

    @Override
    public int getFavoriteStatus() {
        return EventFavorites.getStatus(this);
    }

    /** Makes the event a favourite and posts the change. */
    public void setFavorite(Context context) {
        // Writes status 1 before posting, so subscribers that read the status see the favourite.
        EventFavorites.moveToNextStatus(this, 1);
        BusProvider.post(new FavoriteChange(FavoriteStatus.FAVORITED, this, null));
    }

    /** The serials of the event's sub-events, in their order. */
    public SqlCursorLoader subeventsCursorLoader(Context context) {
        // Ties in start time are ordered by serial.
        return new SqlCursorLoader(context, "SELECT serial FROM event WHERE parent = ? ORDER BY start, serial",
                new String[]{toString()});
    }

    public Date start() {
        return DateUtil.datetime_from_utc(get("start"));
    }
}
