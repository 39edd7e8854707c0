/*
 * Tests the SeaWheeze product: the /training list, event detail sections, and favourite status for
 * trainings and their sub-events. open builds and shows the intro activity, posts a navigation and
 * returns the fragment placed under the tag "login". status reads an event's favourite status, and
 * icon reads the resource id behind a favourite view's drawable. A training's status follows a
 * rank counted from its favourited sub-events and is updated asynchronously, so tests wait with
 * AppStart.until before checking it or its progress icon. The favourites factory picks the
 * favourite type by display type, and toggleStatus takes a conflict resolution argument.
 */
package com.veldevan.seawheeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritelor.core.model.Product;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppStart;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.pojo.BaseFavorite;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeaWheezeTest {

    /**
     * Set by each call to open and then used for started intents and as the context in favourite
     * calls; it always refers to the most recently opened activity.
     */
    private LoaderIntroActivity mActivity;

    private Fragment open(String link) {
        // Every call builds a new activity, so later calls work on a fresh activity rather than on
        // the one already open.
        mActivity = Robolectric.buildActivity(LoaderIntroActivity.class).setup().visible().get();
        new ReplaceInfoUtil().postNav(new Nav(link), true);
        shadowOf(mActivity.getMainLooper()).idle();
        return mActivity.getSupportFragmentManager().findFragmentByTag("login");
    }

    private static int status(long serial) {
        return EventFavorites.getStatus(new Event(serial));
    }

    private static int icon(FavoriteView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Jobs 5, 6: the app's product routes /training to the list of the training events. */
    @Test
    public void trainingListShowsTheTrainingEvents() {
        AppStart.await();
        TrainingList_Fragment list = (TrainingList_Fragment) open("/training");
        assertTrue(Product.getInstance() instanceof ProductCustom);
        // The bundled data has two training events, and row 1 is "Yoga training week".
        assertEquals(2, list.getListAdapter().getCount());
        TrainingView row = (TrainingView) list.getListAdapter().getView(1, null, list.getListView());
        assertEquals("Yoga training week", ((TextView) row.findViewById(R.id.txt_name)).getText());
    }

    /** Job 7: a training's details show its schedule row and a launch button that also favourites it. */
    @Test
    public void trainingDetailsShowScheduleAndLaunchThatFavourites() {
        AppStart.await();
        // The sections sit in the first child of the fragment's root view; training 100 has a
        // schedule row followed by a launch button.
        ViewGroup sections = (ViewGroup) ((ViewGroup) open("/event?serial=100").getView()).getChildAt(0);
        assertEquals(2, sections.getChildCount());
        assertTrue(sections.getChildAt(0) instanceof TrainingView);
        // The launch button opens the training plan URL and also sets event 100 to status 1.
        sections.getChildAt(1).performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("https://www.example.com/training-plan", started.getDataString());
        assertEquals(1, status(100));
    }

    /** Another event's display type has no schedule section here; its launch still favourites. */
    @Test
    public void otherEventDetailsHaveOnlyTheLaunchSection() {
        AppStart.await();
        // Event 300 has a single section, the Tickets button, which still favourites the event
        // when clicked.
        ViewGroup sections = (ViewGroup) ((ViewGroup) open("/event?serial=300").getView()).getChildAt(0);
        assertEquals(1, sections.getChildCount());
        assertEquals("Tickets", ((Button) sections.getChildAt(0)).getText());
        sections.getChildAt(0).performClick();
        assertEquals(1, status(300));
    }

    /** Job 8: each training's rank counts its favourite sub-events and follows their changes; a tap toggles the training. */
    @Test
    public void trainingProgressFollowsItsSubEvents() {
        AppStart.await();
        // Sub-events 101 and 102 are favourited before the page opens, so training 100 reaches
        // rank 2 and the 2of7 icon.
        EventFavorites.moveToNextStatus(new Event(101), 1);
        EventFavorites.moveToNextStatus(new Event(102), 1);
        // The training view is the parent of its favourite view.
        TrainingView training = (TrainingView) open("/event?serial=100").getView().findViewById(R.id.favorite).getParent();
        FavoriteView favorite = training.findViewById(R.id.favorite);
        AppStart.until(() -> status(100) == 2);
        assertEquals(R.drawable.progress_2of7, icon(favorite));
        // Event 201 counts toward event 200, whose rank becomes 1 once its page is open.
        EventFavorites.moveToNextStatus(new Event(201), 1);
        FavoriteView yoga = open("/event?serial=200").getView().findViewById(R.id.favorite);
        AppStart.until(() -> status(200) == 1);

        // Favouriting 103 raises training 100 to rank 3 and the 3of7 icon.
        new Event(103).setFavorite(mActivity);
        AppStart.until(() -> status(100) == 3);
        assertEquals(R.drawable.progress_3of7, icon(favorite));
        // A separate TrainingView bound to sub-event 101: clicking it unfavourites 101, and 100
        // drops back to 2 while 200 keeps rank 1.
        FavoriteView day1 = new TrainingView(mActivity).findViewById(R.id.favorite);
        day1.initFavoriteViewWith(new Event(101), "", mActivity);
        day1.performClick();
        AppStart.until(() -> status(100) == 2);
        assertEquals(0, status(101));
        assertEquals(R.drawable.progress_2of7, icon(favorite));
        assertEquals(1, status(200));
        assertEquals(R.drawable.progress_1of7, icon(yoga));

        // Tapping the training's own view sets it to 0 at once, with no wait.
        favorite.performClick();
        assertEquals(0, status(100));
    }

    /** A rank of 8 favourite sub-events wraps to 0: no progress. */
    @Test
    public void rankWrapsModuloEight() {
        AppStart.await();
        // Adds an eighth sub-event, 108, under training 100.
        AppStart.sql("INSERT INTO event (serial, parent) VALUES (108, 100)");
        for (int serial = 101; serial <= 108; serial++) {
            EventFavorites.moveToNextStatus(new Event(serial), 1);
        }
        EventFavorites.moveToNextStatus(new Event(100), 5);
        // Asking the factory for 100's favourite starts the recount; 8 favourited sub-events give
        // 8 mod 8 = 0.
        new SeaWheezeFavoritesFactory().getFavorite(new Event(100));
        AppStart.until(() -> status(100) == 0);
    }

    /** The factory chooses by display type; conflict resolution 2 toggles, 1 and 0 keep their own status. */
    @Test
    public void factoryAndConflictResolutions() {
        AppStart.await();
        SeaWheezeFavoritesFactory factory = new SeaWheezeFavoritesFactory();
        // Event 300 is not a training, so it gets a BaseFavorite; training 100 gets a
        // SeaWheezeFavorite.
        assertEquals(BaseFavorite.class, factory.getFavorite(new Event(300)).getClass());
        Favorite training = factory.getFavorite(new Event(100));
        assertEquals(SeaWheezeFavorite.class, training.getClass());
        // Resolution 0 always gives unfavourited and 1 always gives favourited, even when
        // repeated; 2 flips the status, from unfavourited to favourited and back.
        assertEquals(FavoriteStatus.UNFAVORITED, training.toggleStatus(null, null, 0));
        assertEquals(FavoriteStatus.FAVORITED, training.toggleStatus(null, null, 1));
        assertEquals(FavoriteStatus.FAVORITED, training.toggleStatus(null, null, 1));
        assertEquals(FavoriteStatus.UNFAVORITED, training.toggleStatus(null, null, 0));
        assertEquals(FavoriteStatus.FAVORITED, training.toggleStatus(null, null, 2));
        assertEquals(FavoriteStatus.UNFAVORITED, training.toggleStatus(null, null, 2));
    }
}
