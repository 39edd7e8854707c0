/*
 * Reads and writes event favourite statuses in the user-data database and schedules start-time
 * reminder broadcasts for upcoming favourites.
 */
package com.selbero.azimov.model.userData;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Event;

import java.util.Date;

/**
 * The user's favourite events (user-data table EventFavorites).
 */
public class EventFavorites {

    public static final String ACTION_REMINDER = "com.selbero.azimov.REMINDER";

    /** The stored status of the event: above 0 for a favourite, a ranked one's rank. */
    public static int getStatus(Event event) {
        Cursor c = UserData.getInstance().getdb().rawQuery("SELECT active FROM EventFavorites WHERE serial = ?",
                new String[]{event.toString()});
        // An event with no row counts as 0, not a favourite.
        int status = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return status;
    }

    public static void moveToNextStatus(Event event, int status) {
        // Writes the given status outright rather than stepping from the stored one.
        UserData.getInstance().getdb().execSQL("INSERT OR REPLACE INTO EventFavorites (serial, active) VALUES (?, ?)",
                new Object[]{event.toString(), status});
    }

    /** Sets an alarm at the start of each favourite event still to come. */
    public static void addRemindersOnFreshStart() {
        Context context = Controller.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Cursor c = UserData.getInstance().getdb().rawQuery(
                "SELECT serial FROM EventFavorites WHERE active > 0", null);
        while (c.moveToNext()) {
            Date start = new Event(c.getLong(0)).start();
            // Events already started, or whose start is null, get no alarm.
            if (start != null && start.after(new Date())) {
                // setPackage keeps the broadcast within this app.
                Intent intent = new Intent(ACTION_REMINDER).setPackage(context.getPackageName())
                        .putExtra("serial", c.getLong(0));
                // The request code is the serial, so the same event always yields a matching
                // pending intent, and FLAG_UPDATE_CURRENT with AlarmManager.set replaces its
                // earlier alarm instead of adding one; for example, serial 42 always uses request
                // code 42.
                alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTime(), PendingIntent.getBroadcast(
                        context, c.getInt(0), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        c.close();
    }
}
