package com.selbero.azimov.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    public static void d(Object caller, String message) {
        android.util.Log.d(caller.getClass().getSimpleName(), message);
    }

    /** Logs the message as an error once the date (yyyy-MM-dd) has passed: a reminder in the code. */
    public static void xpire(String tag, String date, String message) {
        if (new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).compareTo(date) > 0) {
            e(tag, message);
        }
    }

    /** Logs under the caller's class name. */
    public static void e(Object caller, String message) {
        android.util.Log.e(caller.getClass().getSimpleName(), message);
    }
}
