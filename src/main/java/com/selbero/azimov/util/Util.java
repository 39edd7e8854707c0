package com.selbero.azimov.util;

import android.os.Handler;
import android.os.Looper;

public class Util {

    /** Runs now on the UI thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
