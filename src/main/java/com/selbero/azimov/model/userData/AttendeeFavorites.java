package com.selbero.azimov.model.userData;

import android.text.TextUtils;

import com.selbero.azimov.util.DatabaseUtil;

/**
 * The attendees the user favourited (user-data table AttendeeFavorites).
 */
public class AttendeeFavorites {

    /** The serials (comma separated) of the favourite attendees that are not in the given serials. */
    public static String getActiveAttendeesNotIn(String serials) {
        String[] excluded = serials.isEmpty() ? new String[0] : serials.split(",");
        return TextUtils.join(",", DatabaseUtil.firstColumn(UserData.getInstance().getdb(),
                "SELECT serial FROM AttendeeFavorites WHERE active = 1 AND serial NOT IN ("
                        + DatabaseUtil.placeholders(excluded.length) + ")", excluded));
    }
}
