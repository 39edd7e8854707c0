/*
 * Tests the map info window adapter on a GoogleMap created directly in the test. show adds a
 * marker with a title and snippet, opens its window and hands off to shown. shown flattens the
 * window into the text "title|subtitle or GONE|resource id", using 0 when there is no drawable. In
 * the first test, VENUE-id-pin snippets give a venue window, and the other forms tried give the
 * "Me" window with the app icon. The second test points a venue's picture at a local file, so the
 * adapter fetches it and shows the window again.
 */
package com.selbero.azimov.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CustomInfoWindowAdapterTest {

    /**
     * Each test instance gets its own map, so shown windows and their count do not carry over
     * between tests.
     */
    private final GoogleMap mMap = new GoogleMap();

    /** Shows the marker's window: "title|subtitle or GONE|picture resource". */
    private String show(String title, String snippet) {
        mMap.addMarker(title, snippet).showInfoWindow();
        return shown();
    }

    private String shown() {
        View window = mMap.getShownInfoWindow();
        TextView subtitle = window.findViewById(R.id.marker_info_window_subtitle);
        ImageView image = window.findViewById(R.id.marker_info_window_image);
        return ((TextView) window.findViewById(R.id.marker_info_window_title)).getText() + "|"
                + (subtitle.getVisibility() == View.VISIBLE ? subtitle.getText() : "GONE") + "|"
                + (image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Job 18: a venue's window has its placeholder, title and events; else its subtitle, else none. */
    @Test
    public void venueWindowShowsEventsOrSubtitle() {
        AppStart.await();
        // The adapter is set after the start has finished, with a null constructor argument in
        // both tests.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(null));
        // Venue 2 has eight events and venue 1 has one, giving the plural and singular labels;
        // venue 10 shows its subtitle and venue 11 shows none.
        assertEquals("Seawall|8 events|" + R.drawable.placeholder_venue, show("Seawall", "VENUE-2-pin"));
        assertEquals("Main stage|1 event|" + R.drawable.placeholder_venue, show("Main stage", "VENUE-1-pin"));
        assertEquals("Tour|Three stops along the water|" + R.drawable.placeholder_venue, show("Tour", "VENUE-10-pin"));
        assertEquals("Lighthouse|GONE|" + R.drawable.placeholder_venue, show("Lighthouse", "VENUE-11-pin"));
        assertEquals("Me|GONE|" + R.drawable.app_icon, show("Me", "USER_PIN-0-me"));
        // A snippet without "-pin", or with a type other than VENUE, gets the user window titled
        // "Me", whatever the marker's own title.
        assertEquals("Me|GONE|" + R.drawable.app_icon, show("Not drawn", "VENUE-2"));
        assertEquals("Me|GONE|" + R.drawable.app_icon, show("Not drawn", "PLACE-2-pin"));
    }

    /** A picture that is not cached yet is fetched on a new thread; the window is shown again once. */
    @Test
    public void latePictureShowsTheWindowAgainOnce() throws Exception {
        AppStart.await();
        File picture = File.createTempFile("stop", ".png");
        picture.deleteOnExit();
        // The file only needs content for the fetch to read; the later check looks only at the
        // drawable not coming from a resource.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Writing straight into the event database gives venue 11 a picture URL that is not cached
        // yet.
        AppStart.sql("UPDATE venue SET picture_url = ? WHERE serial = 11", picture.toURI().toString());
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(null));
        assertEquals("Lighthouse|GONE|" + R.drawable.placeholder_venue, show("Lighthouse", "VENUE-11-pin"));
        // Waits for the second showing, which happens once the fetch ends.
        AppStart.until(() -> mMap.getInfoWindowsShown() == 2);
        // One more idle runs any work still posted, so a count still at 2 shows the window was
        // shown again only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mMap.getInfoWindowsShown());
        assertEquals("Lighthouse|GONE|-1", shown()); // the fetched picture, from no resource
    }
}
