package com.selbero.azimov.interfaces;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbero.azimov.enums.FavoriteStatus;
import com.selbero.azimov.pojo.FavoriteChange;
import com.selbero.azimov.view.FavoriteView;

/**
 * An object's favourite: its status, its icon and what a tap does.
 */
public interface Favorite {

    interface ToggleListener {
        void onToggleFinished(boolean favorited);
    }

    /** Told when the status changed, to show it again. */
    interface Observer {
        void onFavoriteStatusChanged();
    }

    void setObserver(Observer observer);

    /** The drawable that shows the status. */
    int getIcon();

    /**
     * @param conflictResolution how the user settled a sync conflict: 1 keep the favourite, 0 keep
     *                           it removed, 2 toggle
     */
    FavoriteStatus toggleStatus(@Nullable ToggleListener toggleListener, Activity activity, int conflictResolution);

    /** A favourite change was posted on the bus while the view shows this favourite. */
    void onFavouriteStatusChanged(FavoriteChange favoriteChange, FavoriteView view);

    View.OnClickListener getOnClick(FragmentActivity activity, FavoriteView view);

    /** Asks, in a sync conflict, whether to remove the favourite. */
    String getUnfavoriteMessage();

    /** Asks, in a sync conflict, whether to keep the favourite. */
    String getFavoriteMessage();
}
