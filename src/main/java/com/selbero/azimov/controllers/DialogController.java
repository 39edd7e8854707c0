package com.selbero.azimov.controllers;

import android.app.Activity;
import android.app.AlertDialog;

import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.squareup.otto.Subscribe;

/**
 * Shows the app's dialogs over its activity while that activity is resumed: each /alert nav
 * posted on the bus, with its title and message.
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

    @Subscribe
    public void onNav(Nav nav) {
        if ("/alert".equals(nav.getPath())) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(nav.get("alert_title"))
                    .setMessage(nav.get("alert_message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
