/*
 * Sets the support action bar of an AppCompat activity to a solid ColorDrawable in the theme's
 * action bar background colour; an activity without an action bar is left as it is.
 */
package com.selbero.azimov.util;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Theme;

/**
 * Applies the theme's colours to a screen.
 */
public class Themer {

    public static void theme(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    Theme.getColor(activity, R.color.actionbar_background)));
        }
    }
}
