/*
 * Sets the static instance first, then builds the product and registers its routes, puts the
 * notification controller on the bus, and starts the database. Once the database is found to be
 * available locally, postOpenDatabase runs.
 */
package com.selbero.azimov;

import android.app.Application;
import android.content.Context;

import com.selbero.azimov.controllers.NotificationController;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Model;
import com.selbero.azimov.model.otto.BusProvider;
import com.veldevan.seawheeze.ProductCustom;

/**
 * The application: creates the product, registers its routes, takes the alerts that no screen
 * shows and starts the database.
 */
public class Controller extends Application {

    private static Controller sInstance;

    public static Controller getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        new ProductCustom(this).initNav();
        // Registered for the whole life of the app, so alerts that no screen is subscribed for
        // still reach it as dead events.
        BusProvider.register(new NotificationController(this));

        Model.step1_initDatabaseAndCache(this, new Database.OnModelInitializeListener() {
            @Override
            public void databaseAvailableLocally(boolean available) {
                if (available) {
                    Model.postOpenDatabase(Controller.this, false);
                }
            }
        });
    }
}
