/*
 * An ImageView showing a DataObject's favourite state. initFavoriteViewWith gets a Favorite from
 * the product's favourite factory, becomes its observer, passes taps to the Favorite's click
 * listener and draws the Favorite's icon. While the view is attached to a window it listens on the
 * bus and passes FavoriteChange events to the Favorite, which calls back onFavoriteStatusChanged
 * to redraw.
 */
package com.selbero.azimov.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pritelor.core.model.Product;
import com.selbero.azimov.interfaces.Favorite;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.FavoriteChange;
import com.squareup.otto.Subscribe;

/**
 * Shows an object's favourite, from the product's favourite factory; a tap is the favourite's.
 */
public class FavoriteView extends ImageView implements Favorite.Observer {

    private Favorite mFavorite;

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the view can show anything, and the activity must be a
     * FragmentActivity or the cast throws ClassCastException.
     */
    public void initFavoriteViewWith(DataObject dataObject, String label, Activity activity) {
        mFavorite = Product.getInstance().getFavoriteFactory().getFavorite(dataObject);
        mFavorite.setObserver(this);
        setOnClickListener(mFavorite.getOnClick((FragmentActivity) activity, this));
        // Draws the current icon right away instead of waiting for the first change.
        onFavoriteStatusChanged();
    }

    @Override
    public void onFavoriteStatusChanged() {
        setImageResource(mFavorite.getIcon());
    }

    @Subscribe
    public void onFavoriteChange(FavoriteChange change) {
        // The view registers on the bus when it is attached, which can happen before
        // initFavoriteViewWith, so a change that arrives first is ignored.
        if (mFavorite != null) {
            mFavorite.onFavouriteStatusChanged(change, this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detaches means a detached view gets no further
        // FavoriteChange events.
        BusProvider.unregister(this);
        super.onDetachedFromWindow();
    }
}
