package com.selbero.azimov.util;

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

    /** Logs under the caller's class name. */
    public static void e(Object caller, String message) {
        android.util.Log.e(caller.getClass().getSimpleName(), message);
    }
}
