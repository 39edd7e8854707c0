package com.selbero.azimov.controllers;

import android.app.Activity;

import com.selbero.azimov.model.otto.BusProvider;

/**
 * Shows the app's dialogs over its activity while that activity is resumed.
 */
public class DialogController {

    private final Activity mActivity;

    public DialogController(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
        BusProvider.register(this);
    }

    public void onPause() {
        BusProvider.unregister(this);
    }
}
