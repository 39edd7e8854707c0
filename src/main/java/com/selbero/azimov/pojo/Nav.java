/*
 * Parses an in-app link into its path and an ordered map of query parameters. Setters can extend
 * the map, and toString rebuilds a link from it. A static registry maps paths to screen class
 * names. obj() resolves the parameters into an Event or Venue. For /current_event it queries the
 * event database for the event running now at the venue.
 */
package com.selbero.azimov.pojo;

import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.DateUtil;

import java.net.URI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A link inside the app: a path and its query parameters.
 */
public class Nav {

    /** The argument under which a screen gets its nav. */
    public static final String ARG_NAV = "nav";

    /**
     * Shared across threads and instances. Registering a path again replaces the class stored
     * earlier for it.
     */
    private static final Map<String, String> sCustom = new ConcurrentHashMap<>();

    private final String mPath;
    /**
     * Insertion order keeps toString's parameters in the order they were parsed or set. A setter
     * for an existing name overwrites its value in place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public Nav(String link) {
        Uri uri = Uri.parse(link);
        mPath = uri.getPath();
        for (String name : uri.getQueryParameterNames()) {
            // When a name repeats in the link, getQueryParameter gives its first value, so only
            // that one is kept.
            mParams.put(name, uri.getQueryParameter(name));
        }
    }

    public Nav(URI uri) {
        this(uri.toString());
    }

    /** Registers the screen (a fragment class) that shows the path. */
    public static void regCustom(String path, String className) {
        sCustom.put(path, className);
    }

    /** The screen registered for the path, or null. */
    public static String getCustom(String path) {
        return sCustom.get(path);
    }

    public String getPath() {
        return mPath;
    }

    /** The event or venue that the nav names by serial, or the event running now at a venue; else null. */
    public DataObject obj() {
        String serial = get("serial");
        // Long.parseLong throws NumberFormatException for a non-numeric serial, and nothing here
        // catches it.
        if (serial != null && "/event".equals(mPath)) {
            return new Event(Long.parseLong(serial));
        } else if (serial != null && "/venue".equals(mPath)) {
            return new Venue(Long.parseLong(serial));
        } else if (isCurrentEvent() && get("venue") != null) {
            // Times are compared as text in the database format. That text sorts like time because
            // its fixed-width fields run from year to second. For example, a start of 09:00:00 and
            // an end of 10:00:00 on the same day match a now of 09:30:00.
            String now = DateUtil.utcFormat().format(DateUtil.currentDateTime());
            Cursor c = Database.getDB().query("SELECT serial FROM event WHERE venue = ? AND start <= ? AND end >= ?",
                    new String[]{get("venue"), now, now});
            // When events overlap at the venue, only the first matching row is taken; with no
            // match the result is null.
            DataObject event = c.moveToFirst() ? new Event(c.getLong(0)) : null;
            c.close();
            return event;
        }
        return null;
    }

    public boolean isCurrentEvent() {
        return "/current_event".equals(mPath);
    }

    public boolean isSmartNotification() {
        return "1".equals(get("smart"));
    }

    public String get(String name) {
        return mParams.get(name);
    }

    /** The lat and lng parameters as a location; null without both. */
    public Location getLocation() {
        try {
            // The path is used as the provider name, which only labels the location.
            Location location = new Location(mPath);
            location.setLatitude(Double.parseDouble(get("lat")));
            location.setLongitude(Double.parseDouble(get("lng")));
            return location;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    public String getLevel() {
        return get("level");
    }

    public void setGroupId(String groupId) {
        mParams.put("group_id", groupId);
    }

    public void setAlertNav(String link) {
        mParams.put("alert_nav", link);
    }

    public void setAlertMessage(String message) {
        mParams.put("alert_message", message);
    }

    public void setAlertTitle(String title) {
        mParams.put("alert_title", title);
    }

    public void setAlertBackgroundEnabled(boolean enabled) {
        // Stored as 1 or 0, the same form isSmartNotification checks for the smart parameter.
        mParams.put("alert_background", enabled ? "1" : "0");
    }

    public void setBeaconMajor(String major) {
        mParams.put("beacon_major", major);
    }

    @Override
    public String toString() {
        Uri.Builder builder = new Uri.Builder().path(mPath);
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // Parameters whose value is null, such as one a setter was given null for, are left
            // out of the rebuilt link.
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
