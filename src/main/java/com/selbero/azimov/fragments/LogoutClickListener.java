/*
 * Asks for confirmation before logging out when a view in the settings fragment is clicked.
 * Pressing OK logs the attendee out through the shared API and then moves to the previous screen,
 * while Cancel only closes the dialog.
 */
package com.selbero.azimov.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.DualScreenUtils;

class LogoutClickListener implements View.OnClickListener {
    final Settings_Fragment fragment;

    LogoutClickListener(Settings_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_prompt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs before navigation. Both calls read the fragment's activity
                        // when OK is pressed, not when the listener was built.
                        AttendeeApi.getInstance().logout(fragment.getActivity());

                        // Return to the previous screen
                        DualScreenUtils.goToPreviousScreen(fragment.getActivity());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }
}
