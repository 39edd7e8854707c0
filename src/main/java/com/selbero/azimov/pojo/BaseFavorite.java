/*
 * Backs a favourite toggle for one data object. It keeps a cached status in mStatus alongside the
 * stored one, which it reads through the object. A click from getOnClick runs toggleStatus: the
 * stored value is flipped through EventFavorites, the cached status is recomputed, a
 * FavoriteChange is posted on the bus and the observer is told. When another favourite of the same
 * kind and serial posts a change, onFavouriteStatusChanged rereads the stored status and notifies
 * the observer. Changes this instance sent itself are skipped. The icon follows the cached status.
 */
package com.selbero.azimov.pojo;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pritelor.config.SEMANTICS;
import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.view.FavoriteView;

/**
 * The default favourite: a tap toggles the event's favourite in the user-data database.
 */
public class BaseFavorite implements Favorite {

    protected final DataObject mDataObject;
    /**
     * Cached status, set in the constructor, after each toggle and after a foreign change. getIcon
     * reads it, while getFavoriteStatus reads the stored value afresh.
     */
    protected FavoriteStatus mStatus;
    private Observer mObserver;

    public BaseFavorite(DataObject dataObject) {
        mDataObject = dataObject;
        mStatus = getFavoriteStatusFromInt(dataObject.getFavoriteStatus());
    }

    public FavoriteStatus getStatus() {
        return mStatus;
    }

    /** The status stored now. */
    public FavoriteStatus getFavoriteStatus() {
        return getFavoriteStatusFromInt(mDataObject.getFavoriteStatus());
    }

    /** FAVORITED for a stored status above 0, else UNFAVORITED. */
    protected FavoriteStatus getFavoriteStatusFromInt(int status) {
        return status > 0 ? FavoriteStatus.FAVORITED : FavoriteStatus.UNFAVORITED;
    }

    /** Toggles the stored favourite, posts the change and shows it. */
    protected FavoriteStatus changeFavoriteDBStatus() {
        // The decision reads the stored value, not mStatus, so the toggle follows the database
        // even if the cache is stale. A stored 1 becomes 0, and 0 or any value not above 0 becomes
        // 1.
        int status = getFavoriteStatus() == FavoriteStatus.FAVORITED ? 0 : 1;
        // The cast requires the data object to be an Event; any other DataObject throws
        // ClassCastException here.
        EventFavorites.moveToNextStatus((Event) mDataObject, status);
        // Derived from the value just written rather than reread; for example, status 1 gives
        // FAVORITED.
        mStatus = getFavoriteStatusFromInt(status);
        // This instance is passed as sender so that other favourites of the same object update,
        // while this one skips its own change in onFavouriteStatusChanged.
        BusProvider.post(new FavoriteChange(mStatus, mDataObject, this));
        if (mObserver != null) {
            mObserver.onFavoriteStatusChanged();
        }
        return mStatus;
    }

    public Observer getObserver() {
        return mObserver;
    }

    @Override
    public void setObserver(Observer observer) {
        mObserver = observer;
    }

    @Override
    public int getIcon() {
        return getIconId();
    }

    protected int getIconId() {
        return mStatus == FavoriteStatus.FAVORITED ? android.R.drawable.star_on : android.R.drawable.star_off;
    }

    @Override
    public FavoriteStatus toggleStatus(@Nullable ToggleListener toggleListener, Activity activity, int conflictResolution) {
        FavoriteStatus status = changeFavoriteDBStatus();
        if (toggleListener != null) {
            toggleListener.onToggleFinished(status == FavoriteStatus.FAVORITED);
        }
        return status;
    }

    /** Another favourite of the same object changed it: show the stored status. */
    @Override
    public void onFavouriteStatusChanged(FavoriteChange favoriteChange, FavoriteView view) {
        FavoriteChange.Info info = favoriteChange.getInfoFor(mDataObject);
        // Reacts only when three things hold: the change came from another sender, it concerns the
        // same DataObject class (getInfoFor returns null otherwise), and it has the same serial.
        // If the weak sender reference was cleared, get() returns null and the change counts as
        // foreign.
        if (favoriteChange.mSender.get() != this && info != null && info.dataObject.serial() == mDataObject.serial()) {
            mStatus = getFavoriteStatus();
            if (mObserver != null) {
                mObserver.onFavoriteStatusChanged();
            }
        }
    }

    @Override
    public View.OnClickListener getOnClick(final FragmentActivity activity, FavoriteView view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles with no listener, so only the observer and the bus hear of the change.
                toggleStatus(null, activity, 2);
            }
        };
    }

    @Override
    public String getUnfavoriteMessage() {
        return SEMANTICS.getFavoriteConflictAlertMessageUnfavorite();
    }

    @Override
    public String getFavoriteMessage() {
        return SEMANTICS.getFavoriteConflictAlertMessageFavorite();
    }
}
