package com.selbero.azimov.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.squareup.otto.Subscribe;

/**
 * Shows the app's dialogs over its activity while that activity is resumed: each /alert nav
 * posted on the bus, with its title and message; its button opens the alert's link, if it has one.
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
            final String link = nav.get("alert_nav");
            new AlertDialog.Builder(mActivity)
                    .setTitle(nav.get("alert_title"))
                    .setMessage(nav.get("alert_message"))
                    .setPositiveButton(android.R.string.ok, link == null ? null : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ReplaceInfoUtil().postNav(new Nav(link), true);
                        }
                    })
                    .show();
        }
    }
}
