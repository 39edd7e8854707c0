package com.selbero.azimov.services;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.util.SqliteDB;

/**
 * Stand-in for the attendee service (sign-in): the attendee's session is kept on this machine.
 */
public class AttendeeApi {

    private static final AttendeeApi sInstance = new AttendeeApi();

    private SqliteDB mDB;

    public static AttendeeApi getInstance() {
        return sInstance;
    }

    /** Uses the event database that is open now. */
    public void attachDB() {
        mDB = Database.getDB();
    }

    /** Posted on the bus when an attendee logs in. */
    public static class OnAttendeeLogin {
    }
}
