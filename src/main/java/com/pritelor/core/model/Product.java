/*
 * Builds the app's shared beacon, analytics and sharing objects in field order, then the
 * constructor wires in the Google analytics backend, the beacon SDK service and the beacon
 * controller. getInstance hands the latest Product to code such as BeaconUtil, which holds no
 * reference of its own. Routes and database reloads are not run here: callers start them through
 * initNav and through the Runnable from runAfterDatabaseUpdate.
 */
package com.pritelor.core.model;

import android.content.Context;

import com.pritelor.analytics.AnalyticsManager;
import com.pritelor.analytics.GenericAnalyticsManager;
import com.pritelor.analytics.GoogleAnalyticsService;
import com.pritelor.beacon.BeaconController;
import com.pritelor.beacon.BeaconDebug_Fragment;
import com.pritelor.beacon.BeaconDAOFactory;
import com.pritelor.beacon.BeaconHelper;
import com.pritelor.beacon.BeaconMessageParser;
import com.pritelor.beacon.GenericBeaconServiceController;
import com.pritelor.beacon.sdk.BeaconSdk;
import com.selbero.azimov.factories.DefaultFavoriteFactory;
import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.factories.IFavoriteFactory;
import com.selbero.azimov.fragments.Details_Fragment;
import com.selbero.azimov.fragments.Settings_Fragment;
import com.selbero.azimov.game.GameApi;
import com.selbero.azimov.interfaces.BeaconServiceManager;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.PushServiceAdapter;
import com.selbero.azimov.services.ShareScheduleApi;

/**
 * Creates and holds the app's parts; the one made last is the app's product.
 */
public class Product {

    /**
     * Null until a Product is constructed; each new one replaces it.
     */
    private static Product sInstance;

    private final AnalyticsManager mAnalyticsManager = new GenericAnalyticsManager();
    private final BeaconDAOFactory mBeaconDAOFactory = new BeaconDAOFactory();
    /**
     * Declared after the analytics manager because field initializers run in order and this one
     * needs it; the parser likewise follows the helper.
     */
    private final BeaconServiceManager mBeaconManager = new com.pritelor.beacon.BeaconServiceManager(mAnalyticsManager);
    private final BeaconHelper mBeaconHelper = new BeaconHelper();
    private final BeaconMessageParser mBeaconMessageParser = new BeaconMessageParser(mBeaconHelper);
    private final ShareScheduleApi mShareScheduleSource = new ShareScheduleApi();
    private final BeaconController mBeaconController;

    public Product(Context context) {
        // Set before the controller below is made, which is handed this instance while
        // construction is still running.
        sInstance = this;
        mAnalyticsManager.register(new GoogleAnalyticsService());
        mBeaconManager.addService(new BeaconSdk(context));
        mBeaconController = new GenericBeaconServiceController(GameApi.getInstance(), this);
    }

    public static Product getInstance() {
        return sInstance;
    }

    /** Registers a route for each screen. */
    public void initNav() {
        Nav.regCustom("/event", Details_Fragment.class.getName());
        Nav.regCustom("/beacon_debug", BeaconDebug_Fragment.class.getName());
        Nav.regCustom("/settings", Settings_Fragment.class.getName());
    }

    /** The work that reloads what is cached from the database: the beacon DAOs. */
    public Runnable runAfterDatabaseUpdate() {
        // Reads Database.getDB() when run, not when the Runnable is made, so it reloads from
        // whatever database is open at that time.
        return new Runnable() {
            @Override
            public void run() {
                mBeaconDAOFactory.loadFromDatabase(Database.getDB().getDatabase());
            }
        };
    }

    public BeaconDAOFactory getBeaconDAOFactory() {
        return mBeaconDAOFactory;
    }

    public BeaconServiceManager getBeaconManager() {
        return mBeaconManager;
    }

    public BeaconHelper getBeaconHelper() {
        return mBeaconHelper;
    }

    public BeaconMessageParser getBeaconMessageParser() {
        return mBeaconMessageParser;
    }

    public BeaconController getBeaconController() {
        return mBeaconController;
    }

    /**
     * Not held here: returns the adapter's own single instance.
     */
    public PushServiceAdapter getPushService() {
        return PushServiceAdapter.getInstance();
    }

    public ShareScheduleApi getShareScheduleSource() {
        return mShareScheduleSource;
    }

    /**
     * Returns a new factory for each object and view, since a factory keeps the cursor of the
     * build in progress.
     */
    public DetailsSectionFactory getDetailsSectionFactory(DataObject dataObject, DetailsView view) {
        return new DetailsSectionFactory(dataObject, view);
    }

    public IFavoriteFactory getFavoriteFactory() {
        // Returns a new DefaultFavoriteFactory on each call, so nothing is shared between callers.
        return new DefaultFavoriteFactory();
    }

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }
}
