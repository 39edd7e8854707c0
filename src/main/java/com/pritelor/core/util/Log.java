package com.pritelor.core.util;

/** The app's log, with the name of the method that logs. */
public class Log extends com.selbero.azimov.util.Log {

    public static String currentMethodName() {
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }
}
