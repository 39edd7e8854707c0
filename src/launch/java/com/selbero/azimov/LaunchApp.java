/*
 * Builds the intro activity through Robolectric and drives the main looper for a while so queued
 * work can finish. Then it walks the window's view tree depth first, printing the action bar title
 * and each visible non-empty text.
 */
package com.selbero.azimov;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.screen.intro.LoaderIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, its host here, as the manifest declares it, and prints what
 * the launcher screen shows once the database is open. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Controller.class)
public class LaunchApp {

    @Test
    public void launch() throws InterruptedException {
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().visible().get();
        // Two hundred rounds of idling the main looper with 10 ms sleeps give about two seconds of
        // wall time for work done off the main thread to post its results back.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (activity.getSupportActionBar().isShowing()) {
            System.out.println("[action bar] " + activity.getSupportActionBar().getTitle());
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is hidden or off screen is skipped together with all of its children.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Buttons are TextViews too, so they print as [Button].
                System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
