/*
 * Tests the intro activity under Robolectric, reading its pager, action bar, window and result
 * through the support fragment manager and the activity's shadow. start waits for the
 * application's database start and then calls build. The theme test instead writes its settings
 * after that wait and only then calls build, so the activity reads them when it is created. Bus
 * events posted in the last test take effect only after the main looper is idled, because their
 * fragment transactions are queued there.
 */
package com.pritelor.screen.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.AppStart;
import com.selbero.azimov.R;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.services.AttendeeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderIntroActivityTest {

    /**
     * Waiting first keeps the activity from being created before the database start finishes, when
     * the intro pages would not be readable yet.
     */
    private LoaderIntroActivity start() {
        AppStart.await();
        return build();
    }

    private LoaderIntroActivity build() {
        // setup drives the activity through create, start and resume. Idling the main looper
        // afterwards runs posted work such as fragment transactions, so the pager exists when the
        // caller looks for it.
        LoaderIntroActivity activity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private ViewPager pager(LoaderIntroActivity activity) {
        // The fragment in content_frame has the ViewPager as its root view; the cast fails if
        // another fragment is placed there.
        return (ViewPager) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Job 2: the STARTUP pages of the database fill the screen; the action bar is hidden by default. */
    @Test
    public void showsTheStartupPagesWithoutActionBar() {
        LoaderIntroActivity activity = start();
        ViewPager pager = pager(activity);
        // The bundled intro data gives three pages, and the first page's view is a TextView
        // holding the first intro text.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Three days of running, yoga and music by the sea.", ((TextView) pager.getChildAt(0)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.view_padding).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    /** The theme settings show the bold, coloured /intro title and colour the status bar. */
    @Test
    public void themeSettingsShowTheTitleAndColourTheStatusBar() {
        AppStart.await();
        // These rows go into the settings table after the start has finished, and before build, so
        // the new activity sees them.
        AppStart.setting("intro_show_action_bar", "1");
        AppStart.setting("intro_color_status_bar", "true");
        AppStart.setting("actionbar_textColor", "#00FF00");
        LoaderIntroActivity activity = build();
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        assertEquals("Welcome", title.toString());
        // Both spans are looked up over characters 0 to 7, the whole of "Welcome", and the first
        // one found is checked; the setting #00FF00 comes back as the opaque 0xFF00FF00.
        assertEquals(Typeface.BOLD, title.getSpans(0, 7, StyleSpan.class)[0].getStyle());
        assertEquals(0xFF00FF00, title.getSpans(0, 7, ForegroundColorSpan.class)[0].getForegroundColor());
        // The status bar colour is compared with a fixed ARGB value, since the setting shown here
        // only turns the colouring on.
        assertEquals(0xFF9E1538, activity.getWindow().getStatusBarColor());
    }

    /** Back turns the pages back first; on the first page it closes with result 342. */
    @Test
    public void backGoesToThePagerThenCloses() {
        LoaderIntroActivity activity = start();
        // Moving to page 1 gives the first back press something to do in the pager, so the
        // activity stays open.
        pager(activity).setCurrentItem(1);
        activity.onBackPressed();
        assertEquals(0, pager(activity).getCurrentItem());
        assertFalse(activity.isFinishing());
        // On page 0 the back press finishes the activity, with result code 342.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(342, shadowOf(activity).getResultCode());
    }

    /** A replacement goes over the pager until login; back starts a fresh intro only while it shows. */
    @Test
    public void replacementShowsUntilLoginAndBackRestarts() {
        LoaderIntroActivity activity = start();
        // A ReplaceInfo posted on the bus adds its fragment under the tag "login"; the idle lets
        // that transaction run.
        BusProvider.post(new ReplaceInfo(new Fragment()));
        shadowOf(activity.getMainLooper()).idle();
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("login");
        assertTrue(login.isAdded());
        // The attendee login event removes the replacement fragment once the looper runs.
        BusProvider.post(new AttendeeApi.OnAttendeeLogin());
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(login.isAdded());
        // With no replacement showing, back starts no new activity.
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        BusProvider.post(new ReplaceInfo(new Fragment()));
        shadowOf(activity.getMainLooper()).idle();
        // While a replacement shows, back starts a new LoaderIntroActivity and finishes this one.
        activity.onBackPressed();
        assertEquals(LoaderIntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
