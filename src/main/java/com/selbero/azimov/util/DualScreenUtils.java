package com.selbero.azimov.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class DualScreenUtils {

    /** Leaves the screen on top: pops it from the back stack, or closes the activity. */
    public static void goToPreviousScreen(Activity activity) {
        if (activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
