package com.selbero.azimov.model.userData;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The attendees the user favourited (user-data table AttendeeFavorites).
 */
public class AttendeeFavorites {

    /** The serials (comma separated) of the favourite attendees that are not in the given serials. */
    public static String getActiveAttendeesNotIn(String serials) {
        String[] excluded = serials.isEmpty() ? new String[0] : serials.split(",");
        Cursor c = UserData.getInstance().getdb().rawQuery("SELECT serial FROM AttendeeFavorites WHERE active = 1 AND serial NOT IN ("
                + TextUtils.join(",", Collections.nCopies(excluded.length, "?")) + ")", excluded);
        List<String> active = new ArrayList<>();
        while (c.moveToNext()) {
            active.add(c.getString(0));
        }
        c.close();
        return TextUtils.join(",", active);
    }
}
