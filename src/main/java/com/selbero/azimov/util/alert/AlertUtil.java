/*
 * Wraps an AlertDialog.Builder for an activity behind IActionableAlertBuilder. The OK button has
 * no listener, so it only closes the dialog. text sets the message and returns the same builder
 * for chaining, and show builds the dialog and displays it.
 */
package com.selbero.azimov.util.alert;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertUtil {

    /** An alert over the activity, with an OK button; null without an activity. */
    public static IActionableAlertBuilder getActionableAlert(final Activity activity) {
        if (activity == null) {
            return null;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setPositiveButton(android.R.string.ok, null);
        return new IActionableAlertBuilder() {
            @Override
            public IActionableAlertBuilder text(String text) {
                builder.setMessage(text);
                return this;
            }

            @Override
            public void show() {
                builder.show();
            }
        };
    }
}
