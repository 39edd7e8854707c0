package com.pritelor.core.model;

import android.content.Context;

import com.pritelor.analytics.AnalyticsManager;
import com.pritelor.analytics.GenericAnalyticsManager;
import com.pritelor.analytics.GoogleAnalyticsService;
import com.selbero.azimov.factories.DefaultFavoriteFactory;
import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.factories.IFavoriteFactory;
import com.selbero.azimov.fragments.Details_Fragment;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.pojo.Nav;

/**
 * Creates and holds the app's parts; the one made last is the app's product.
 */
public class Product {

    private static Product sInstance;

    private final AnalyticsManager mAnalyticsManager = new GenericAnalyticsManager();

    public Product(Context context) {
        sInstance = this;
        mAnalyticsManager.register(new GoogleAnalyticsService());
    }

    public static Product getInstance() {
        return sInstance;
    }

    /** Registers a route for each screen. */
    public void initNav() {
        Nav.regCustom("/event", Details_Fragment.class.getName());
    }

    /** The work that reloads what is cached from the database, or null. */
    public Runnable runAfterDatabaseUpdate() {
        return null;
    }

    public DetailsSectionFactory getDetailsSectionFactory(DataObject dataObject, DetailsView view) {
        return new DetailsSectionFactory(dataObject, view);
    }

    public IFavoriteFactory getFavoriteFactory() {
        return new DefaultFavoriteFactory();
    }

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }
}
