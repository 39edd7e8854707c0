/*
 * Tests logout from the settings screen and the permission helper. The logout test logs attendee 1
 * in, builds the intro activity and posts a navigation to /settings, which puts the settings
 * fragment under the tag "login". It then drives the confirmation dialog through its buttons,
 * idling the main looper so the fragment's removal runs. The permission test clicks the helper's
 * app-settings button for the camera and reads the started intent from the activity's shadow; once
 * the permission is granted, the helper gives no button.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.helper.DangerousPermissionHelper;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.ReplaceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Job 16: logout asks first; cancel keeps the attendee, OK logs out and leaves the screen. */
    @Test
    public void logoutAsksThenLogsOutAndGoesBack() {
        AppStart.await();
        // The attendee must be logged in so that cancelling can be seen to keep the login.
        AttendeeApi.getInstance().login(1);
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().get();
        // Posting the navigation only queues the fragment change; the idle that follows adds the
        // fragment.
        new ReplaceInfoUtil().postNav(new Nav("/settings"), true);
        shadowOf(activity.getMainLooper()).idle();
        // The settings fragment's root view is the logout button.
        Button logout = (Button) activity.getSupportFragmentManager().findFragmentByTag("login").getView();
        logout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button cancels, leaving attendee 1 logged in.
        assertTrue(AttendeeApi.getInstance().isLoggedIn());
        logout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs the fragment removal queued by the confirmed logout.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(AttendeeApi.getInstance().isLoggedIn());
        // The fragment is gone, so the screen has been left.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
    }

    /** Job 17: a permission refused for good offers this app's system settings; a granted one nothing. */
    @Test
    public void refusedPermissionOpensTheAppSettings() {
        AppStart.await();
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().get();
        // The camera permission is not granted to the application here, so the helper returns a
        // button, and clicking it starts the app details settings for a result.
        new DangerousPermissionHelper(activity).getAppSettingsButton(Manifest.permission.CAMERA).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 168, with the application's own package URI and exactly the new-task flag,
        // no others.
        assertEquals(168, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:com.veldevan.seawheeze", started.intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.intent.getFlags());
        // Once the permission is granted through the application's shadow, a new helper returns
        // null for it.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(new DangerousPermissionHelper(activity).getAppSettingsButton(Manifest.permission.CAMERA));
    }
}
