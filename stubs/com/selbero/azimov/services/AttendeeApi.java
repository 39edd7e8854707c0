package com.selbero.azimov.services;

import android.app.Activity;
import android.database.Cursor;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.PrefsGlobal;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.util.SqliteDB;

/**
 * Stand-in for the attendee service (sign-in): the attendee's session is kept in this machine's
 * preferences.
 */
public class AttendeeApi {

    private static final String PREF_ATTENDEE_ID = "AttendeeApi.attendeeId";
    private static final AttendeeApi sInstance = new AttendeeApi();

    private SqliteDB mDB;

    public static AttendeeApi getInstance() {
        return sInstance;
    }

    /** Uses the event database that is open now. */
    public void attachDB() {
        mDB = Database.getDB();
    }

    /** Signs in an attendee of the attached event database; false for one it does not have. */
    public boolean login(long attendeeId) {
        Cursor c = mDB.query("SELECT serial FROM attendee WHERE serial = ?", new String[]{String.valueOf(attendeeId)});
        boolean known = c.moveToFirst();
        c.close();
        if (known) {
            PrefsGlobal.getInstance().put(PREF_ATTENDEE_ID, String.valueOf(attendeeId));
            BusProvider.post(new OnAttendeeLogin());
        }
        return known;
    }

    public void logout(Activity activity) {
        PrefsGlobal.getInstance().remove(PREF_ATTENDEE_ID);
    }

    public boolean isLoggedIn() {
        return getCurrentAttendeeId() > 0;
    }

    /** 0 when nobody is logged in. */
    public long getCurrentAttendeeId() {
        return Long.parseLong(PrefsGlobal.getInstance().get(PREF_ATTENDEE_ID, "0"));
    }

    /** Posted on the bus when an attendee logs in. */
    public static class OnAttendeeLogin {
    }
}
