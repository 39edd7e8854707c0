/*
 * Sends the user to the system details screen for this app when the attached view is clicked.
 */
package com.selbero.azimov.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AppSettingsClickListener implements View.OnClickListener {
    final DangerousPermissionHelper helper;
    final Activity activity;


    AppSettingsClickListener(DangerousPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The "package:" URI built from the activity's own package name tells the settings action
        // which app to show.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity receives the outcome in its result callback under request code 168.
        activity.startActivityForResult(myAppSettings,
                168);

    }

}
