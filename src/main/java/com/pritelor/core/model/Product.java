package com.pritelor.core.model;

import android.content.Context;

import com.pritelor.analytics.AnalyticsManager;
import com.pritelor.analytics.GenericAnalyticsManager;
import com.pritelor.analytics.GoogleAnalyticsService;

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
    }

    /** The work that reloads what is cached from the database, or null. */
    public Runnable runAfterDatabaseUpdate() {
        return null;
    }

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }
}
