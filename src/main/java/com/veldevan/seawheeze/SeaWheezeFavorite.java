/*
 * Tracks a favorite for an event by counting how many of its sub-events are favorited, and shows
 * that count as a progress icon. The constructor loads the sub-event serials and the active
 * favorite count off the UI thread, then sets the rank on the UI thread. Later changes from other
 * favorites move the rank up or down. updateFavoriteStatus turns the rank into a status, hands it
 * to EventFavorites and posts it on the bus.
 */
package com.veldevan.seawheeze;

import android.app.Activity;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pritelor.config.SEMANTICS;
import com.selbero.azimov.Controller;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.model.userData.UserData;
import com.selbero.azimov.pojo.BaseFavorite;
import com.selbero.azimov.pojo.FavoriteChange;
import com.selbero.azimov.util.SqlCursorLoader;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.view.FavoriteView;

import java.util.Vector;

/**
 * Favorite whose rank is the number of favorited sub-events.
 */
public class SeaWheezeFavorite extends BaseFavorite {

    /**
     * Ranks are reduced modulo this value, so they stay in 0 to 7, matching the seven progress
     * icons plus the empty one; for example, a rank of 8 wraps to 0.
     */
    private static int MAX_FAVORITE = 8;
    private Event event;
    /** The number of favorited sub-events. */
    private int mRank;

    /**
     * Filled by the background load in the constructor and read by onFavouriteStatusChanged;
     * Vector methods are synchronized, so each clear, add and contains call is atomic across those
     * threads.
     */
    private Vector<Long> mSubEventSerials = new Vector<>();

    protected SeaWheezeFavorite(DataObject dataObject) {
        super(dataObject);
        event = (Event) dataObject;

        // The cursor loader is created on the UI thread, but loading it happens on a new thread so
        // the database work stays off the UI thread.
        Util.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SqlCursorLoader
                        cursorLoader = event.subeventsCursorLoader(Controller.getContext());

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so the list holds only the serials from this load.
                        mSubEventSerials.clear();
                        Cursor cursor = cursorLoader.loadInBackground();

                        // Column 0 of each sub-event row is taken as that sub-event's serial.
                        while (cursor.moveToNext()) {
                            mSubEventSerials.add(cursor.getLong(0));
                        }
                        cursor.close();

                        // Counts active EventFavorites rows whose serial is one of the sub-event
                        // serials; with serials 12, 15 and 19 the clause reads "active=1 and
                        // serial in (12,15,19)".
                        Cursor c = UserData.getInstance().getdb().query("EventFavorites",
                                new String[]{"serial"},
                                "active=1 and serial in (" + TextUtils
                                        .join(",", mSubEventSerials) + ")", null, null, null, null);
                        final int count = c.getCount();
                        c.close();

                        // The count goes back to the UI thread before it is stored, so mRank and
                        // the status update change only there.
                        Util.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRank = count;
                                updateFavoriteStatus();
                            }
                        });
                    }
                }).start();
            }
        });

    }

    @Override
    public void onFavouriteStatusChanged(FavoriteChange favoriteChange, FavoriteView view) {
        // Changes whose sender is this favorite are ignored; only changes sent by other objects
        // adjust the rank.
        boolean bNotMe = favoriteChange.mSender.get() != this;
        if (bNotMe) {
            if (null != favoriteChange.getInfoFor(mDataObject)) {
                // The serial is cast to long for the contains check below, because a boxed Integer
                // would never equal the Long values in the list.
                int serial = favoriteChange.getInfoFor(mDataObject).dataObject.serial();

                // Only a change to one of this event's sub-events moves the rank: down by one when
                // that sub-event was unfavorited, up by one otherwise.
                if (mSubEventSerials.contains((long) serial)) {
                    int status = favoriteChange.getInfoFor(mDataObject).dataObject.getFavoriteStatus();
                    // mStatus takes the sub-event's status only to pick the direction;
                    // updateFavoriteStatus then recomputes it from the rank.
                    mStatus = getFavoriteStatusFromInt(status);
                    if (mStatus.equals(FavoriteStatus.UNFAVORITED)) {
                        mRank--;
                    } else {
                        mRank++;
                    }
                    updateFavoriteStatus();
                }
            }
        }
    }

    /**
     * Updates the favorite status of the dataObject (based on its rank). This will push the status
     * to the database and trigger a notification.
     */
    public FavoriteStatus updateFavoriteStatus() {
        // Wraps the rank into 0 to 7 before it is stored; if an increment brings mRank to 8, the
        // rank becomes 0 and the status becomes unfavorited.
        int rank = mRank % MAX_FAVORITE;
        EventFavorites.moveToNextStatus(event, rank);

        //rank > 0 means there is a favorite.
        mStatus = getFavoriteStatusFromInt(rank > 0 ? 1 : 0);
        mRank = rank;

        BusProvider.getInstance().post(new FavoriteChange(mStatus, mDataObject, this));

        // Call on favorite status changed
        if (getObserver() != null) {
            getObserver().onFavoriteStatusChanged();
        }

        return mStatus;
    }

    @Override
    public FavoriteStatus toggleStatus(@Nullable Favorite.ToggleListener toggleListener, Activity activity,
            int conflictResolution) {
        // conflictResolution 2 always flips the stored status; 1 keeps a status that is already
        // favorited, 0 keeps one that is already unfavorited, and any other pairing flips it, so a
        // favorited status with 0 flips to unfavorited.
        FavoriteStatus status;
        if (conflictResolution == 2) {
            status = changeFavoriteDBStatus();
        } else {
            FavoriteStatus currentStatus = getFavoriteStatus();
            if ((currentStatus == FavoriteStatus.FAVORITED &&
                    conflictResolution == 1)
                    || (currentStatus == FavoriteStatus.UNFAVORITED &&
                    conflictResolution == 0)) {
                status = currentStatus;
            } else {
                status = changeFavoriteDBStatus();
            }
        }

        // The listener, when given, learns only whether the resulting status is favorited.
        if (toggleListener != null) {
            toggleListener.onToggleFinished(
                    status == FavoriteStatus.FAVORITED);
        }
        return status;
    }

    @Override
    protected int getIconId() {
        // A favorited rank from 1 to 7 picks the matching progress icon; a favorited status with a
        // rank outside 1 to 7 leaves the id at 0, and every other status shows the empty progress
        // icon.
        int imageID = 0;
        switch (mStatus) {
            case FAVORITED:
                switch (mRank) {
                    case 1:
                        imageID = R.drawable.progress_1of7;
                        break;
                    case 2:
                        imageID = R.drawable.progress_2of7;
                        break;
                    case 3:
                        imageID = R.drawable.progress_3of7;
                        break;
                    case 4:
                        imageID = R.drawable.progress_4of7;
                        break;
                    case 5:
                        imageID = R.drawable.progress_5of7;
                        break;
                    case 6:
                        imageID = R.drawable.progress_6of7;
                        break;
                    case 7:
                        imageID = R.drawable.progress_7of7;
                        break;
                }
                break;
            case UNFAVORITED:
            default:
                imageID = R.drawable.progress_0of7;
                break;
        }
        return imageID;
    }

    @Override
    public String getUnfavoriteMessage() {
        return SEMANTICS.getFavoriteConflictAlertMessageUnfavorite();
    }

    @Override
    public String getFavoriteMessage() {
        return SEMANTICS.getFavoriteConflictAlertMessageFavorite();
    }

    @Override
    public View.OnClickListener getOnClick(final FragmentActivity activity, FavoriteView view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks pass conflictResolution 2, so each tap always flips the stored status,
                // and no listener is notified.
                toggleStatus(null, activity, 2);
            }
        };
    }
}
