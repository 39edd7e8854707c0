package com.selbero.azimov.util;

import com.selbero.azimov.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private static TimeZone sTimeZone;

    /** The event's time zone (setting time_zone), read once per database. */
    public static synchronized TimeZone getTimeZone() {
        if (sTimeZone == null) {
            sTimeZone = TimeZone.getTimeZone(Settings.get("time_zone", "UTC"));
        }
        return sTimeZone;
    }

    public static synchronized void refreshTimeZoneCache() {
        sTimeZone = null;
    }

    public static Date currentDateTime() {
        return new Date();
    }

    /** The format of database times: "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A database time; null when there is none or it is malformed. */
    public static Date datetime_from_utc(String utc) {
        if (utc == null) {
            return null;
        }
        try {
            return utcFormat().parse(utc);
        } catch (ParseException e) {
            Log.e("DateUtil", "datetime_from_utc: " + utc, e);
            return null;
        }
    }
}
