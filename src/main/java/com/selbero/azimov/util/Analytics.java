package com.selbero.azimov.util;

import com.pritelor.core.model.Product;

/**
 * The analytics of the open database.
 */
public class Analytics {

    private static Analytics sInstance;

    public static synchronized Analytics getInstance() {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    /** Resets the analytics services and forgets this instance. */
    public void clearInstance() {
        Product.getInstance().getAnalyticsManager().reset();
        synchronized (Analytics.class) {
            sInstance = null;
        }
    }
}
