package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.pritelor.config.CONFIG;
import com.pritelor.core.model.Product;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.json.FavConfig;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.model.userData.EventFavorites;
import com.selbero.azimov.otto.DbInitTaskedFinished;
import com.selbero.azimov.pojo.ScreenHelper;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.PushServiceAdapter;
import com.selbero.azimov.util.AgendaUtil;
import com.selbero.azimov.util.Analytics;
import com.selbero.azimov.util.ArrayUtil;
import com.selbero.azimov.util.DateUtil;
import com.selbero.azimov.util.DeepMapSettings;
import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.FileUtil;
import com.selbero.azimov.util.Log;
import com.selbero.azimov.util.SqliteDB;

import java.io.File;
import java.io.IOException;

/**
 * Static holder for PID preferences, storage paths and the database start-up sequence.
 */
@SuppressWarnings("WeakerAccess")
public class Model {

    private static final String TAG = "Model";
    /** Prefs key of the current PID's original id */
    public static final String DB_PREFS_KEY_CURRENT_PID_ORIGINAL_ID = "currentPidOriginalId";

    private static String sAppFolder;

    /** Set if we have copied the cached asset files */
    public static final String PREF_CACHED_FILES_COPIED = "com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED";

    /**
     * Public and mutable, so any caller can switch it at runtime.
     */
    public static boolean DEBUG_MODE = false;

    /**
     * Retrives the company ID
     * @return  the company ID
     */
    public static String getCID(Context c) {
        return c.getString(R.string.cid);
    }

    /**
     * Get the configured PID from preferences, falling back to the bundled PID.
     *
     * @return String
     */
    public static String getPid() {
        // The PID lives under the key "currentDbName". When no PID is stored, the bundled
        // R.string.pid is returned.
        return PrefsGlobal.getInstance().get(
                "currentDbName",
                Controller.getContext().getString(R.string.pid)
        );
    }

    /**
     * Store the PID in preferences
     *
     * @param pid new pid
     */
    public static void setPid(String pid) {
        PrefsGlobal.getInstance().put(
                "currentDbName",
                pid
        );
    }

    /**
     * Sets the PID original id
     *
     * @param originalId the new original pid
     */
    public static void setPidOriginalId(String originalId) {
        PrefsGlobal.getInstance().put(
                DB_PREFS_KEY_CURRENT_PID_ORIGINAL_ID,
                originalId
        );
    }

    /**
     * Get the current pid's original id
     *
     * @return String
     */
    public static String getPidOriginalId() {
        // Returns an empty string when no original id has been stored.
        return PrefsGlobal.getInstance().get(
                DB_PREFS_KEY_CURRENT_PID_ORIGINAL_ID,
                ""
        );
    }


    /**
     * After removal, getPid() falls back to the bundled PID.
     */
    public static void clearCurrentPid() {
        PrefsGlobal.getInstance().remove(
                "currentDbName"
        );
    }


    /**
     * Retrieves the application folder; we prefer external memory
     * if available.
     * @param c used to retrieve the app context
     * @return the absolute (relative to phones's root) path of the app's main folder
     */
    public static String getAppFolder(Context c) {
        // The folder is computed on the first call only. Later storage changes are not picked up
        // until the process restarts.
        if(sAppFolder == null) {
            if(isExternalStorageAvailable()) {
                File folder = c.getExternalFilesDir(null);
                if(folder != null) {
                    sAppFolder = folder.toString();
                }
            }

            //External memory is for some reason not available (or we don't want to use it)
            if(TextUtils.isEmpty(sAppFolder)) {
                // Internal storage is used when external storage is excluded or
                // getExternalFilesDir() returns null.
                sAppFolder = c.getFilesDir().toString();
            }
        }

        return sAppFolder;
    }

    /**
     * Retrieves the application cache folder
     *
     * @param context used to call getCacheDir()
     * @return the absolute (relative to phones's root) path of the app's cache folder
     */
    public static String getAppCacheFolder(Context context) {
        // Computed on every call, unlike getAppFolder(), and always ends with a separator.
        String folder;

        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {
            folder = context.getExternalCacheDir().toString() + File.separator;
        } else {
            folder = context.getCacheDir().toString() + File.separator;
        }

        // Create folder
        File d = new File(folder);
        if(!d.exists()) {
            // Create the main cache folder if it doesn't exist
            if (!d.mkdirs()) {

                // Couldn't create cache folder, won't be able to remove elements.
                Log.e(TAG, "Could not create folder: " + d);
            }
        }

        return folder;
    }

    /**
     * Returns true if there is external storage available for this device
     *
     * @return  whether the external storage should be used
     */
    private static boolean isExternalStorageAvailable() {
        boolean externalStorageAvailable;

        // Check if we can use external storage
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // We can read and write the media
            externalStorageAvailable = true;

            // Exclude these devices from using external storage
            if(Build.PRODUCT.equals("volantis") || Build.PRODUCT.startsWith("htc_him")) {
                // Devices whose product name is "volantis" or starts with "htc_him" never use
                // external storage, even when it is mounted.
                externalStorageAvailable = false;
            }

        } else {
            // External storage not available
            externalStorageAvailable = false;
        }


        // Android 5+
        if (Reflect.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {

            // 64-bit ARM devices
            if(ArrayUtil.contains(Build.SUPPORTED_64_BIT_ABIS, "arm64-v8a")) {
                // On API 21+, any device that lists arm64-v8a among its 64-bit ABIs uses internal
                // storage, overriding the mounted check above.
                externalStorageAvailable = false;
            }
        }

        return externalStorageAvailable;
    }

    /**
     * Step 1 for initializing the model. This function does the following:
     *      - Closes the existing databases
     *      - Will init the database
     *      - Will copy the assets cache to the device cache
     *      - Will check if database data is available
     *
     *  This function will run in a BG thread. The callback will be fired when the available
     *  parameter is determined.
     *
     * @param c the caller context
     * @param callback the callback with the result of step 1 when it is available
     */
    public static void step1_initDatabaseAndCache(final Context c, final Database.OnModelInitializeListener callback) {
        // Each call starts a new thread. The callback fires on that worker thread, not the UI
        // thread.
        Thread startupThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Close legacy
                final SqliteDB db = Database.getDB();
                if (db != null) {
                    // The previous database is closed before Database.init() so the old handle
                    // isn't left open.
                    db.close();
                }

                // Init
                Database.init(c);

                // Run BG startup
                copyAssetsCacheToDevice(c);
                // The availability check runs after the copy, so databases bundled in assets are
                // already on disk when it looks for them.
                final boolean available = Database.checkDatabaseAvailableAppStart(c);

                // All done
                callback.databaseAvailableLocally(available);
            }
        });
        startupThread.start();
    }

    /**
     * Copies the assets' cache folder to the device's cache, once.
     * Doesn't check for database to exists, this is checked by
     * checkDatabaseAvailableAppStart()
     *
     * @param c used to retrieve assets
     */
    private static void copyAssetsCacheToDevice(Context c) {
        AssetManager assetManager = c.getAssets();

        // The assets cache is copied at most once per install. The preference flag gates later
        // starts.
        boolean needCopy = !PrefsGlobal.getInstance()
                .get(PREF_CACHED_FILES_COPIED, false);

        if(needCopy) {
            try {
                String[] files = assetManager.list("cache");
                FileCache fc = FileCache.getInstance();
                for (String filename : files) {
                    fc.addDatFileToCache(filename, assetManager.open("cache/" + filename));
                }
            } catch (IOException e) {
                Log.e(TAG, "copyAssetsCacheToDevice() Failed to copy assets cache", e);
            }

            // Toggle
            PrefsGlobal.getInstance().put(
                    PREF_CACHED_FILES_COPIED,
                    true
            );
        }

        /*
        Copy the databases
         */
        String dbFolder = Database.getDatabaseFolder(c);
        File dbFolderFolder = new File(dbFolder);
        // Bundled databases are copied only when the database folder doesn't exist yet. An
        // existing folder is never refreshed from assets.
        if (!dbFolderFolder.exists()) {
            // Database folder doesn't exist: create it and copy the bundled databases into it
            try {
                String[] files = assetManager.list("databases");
                if (dbFolderFolder.mkdirs()) {
                    for (String filename : files) {
                        // Plain concatenation, so getDatabaseFolder() must return a path ending in
                        // a separator. For example, "/x/db/" + "a.db" gives "/x/db/a.db".
                        File outputDbFile = new File(dbFolder + filename);
                        FileUtil.writeInputToFile(assetManager.open("databases/" + filename), outputDbFile);
                    }
                } else { // Could not create parent folder
                    Log.e(TAG, "Could not create db folder: " + dbFolderFolder);
                }
            } catch (IOException e) {
                Log.e(TAG + ".copyAssetsCacheToDevice()", "Failed to copy assets DB", e);
                // A partial copy is removed with its folder, so the next start copies again.
                File[] copied = dbFolderFolder.listFiles();
                for (int i = 0; copied != null && i < copied.length; i++) {
                    copied[i].delete();
                }
                dbFolderFolder.delete();
            }
        } else {
            if (!dbFolderFolder.isDirectory() && !dbFolderFolder.mkdirs()) {
                Log.e(TAG, "checkDatabaseAvailableAppStart: Create folder failed: " + dbFolderFolder);
            }
        }

    }

    /**
     * Signals the Model that the database has been loaded. This should be called from the database
     * class after the database has successfully initialized.
     *
     * @param databaseUpdated
     *      true if the database has been updated, false if using local database.
     */
    public static void postOpenDatabase(final Context context, final boolean databaseUpdated) {
        // The UI thread work runs first and then starts the background work
        postOpenDatabaseUIThread(context, databaseUpdated);
    }

    /**
     * Runs the post-open steps that must run in a worker thread.
     *
     * @param context the context
     */
    private static void postOpenDatabaseBgThread(Context context) {

        // On a fresh boot, add the reminders again
        if(CONFIG.enableReminders() && PrefsGlobal.getInstance().get("AlarmSetter.PREF_FRESH_BOOT", false)) {
            // The flag is cleared before the reminders are re-added, so they are added only once
            // per fresh boot.
            PrefsGlobal.getInstance().put("AlarmSetter.PREF_FRESH_BOOT", false);
            EventFavorites.addRemindersOnFreshStart();
        }

        // Do remaining steps:
        // Prepare base map tiles
        MapRegion.prepareMapTiles(context);

        // Update PID on push service API
        PushServiceAdapter.getInstance().updatePid();

        // Register agenda reminders
        AgendaUtil.refreshRemindersAndCalendarItems(context);

        // Fire after update handlers
        Runnable r = Product.getInstance().runAfterDatabaseUpdate();
        // runAfterDatabaseUpdate() may return null when there is nothing to run.
        if (r != null) {
            r.run();
        }
    }

    /**
     * Called once the database is ready to use. Resets the cached state on the UI thread,
     * posts the bus events and then starts the background steps.
     *
     */
    private static void postOpenDatabaseUIThread(final Context context, final boolean databaseUpdated) {
        // run on the ui thread
        final Handler handler = new Handler(Looper.getMainLooper());
        // Every cache tied to the old database is reset before DbInitTaskedFinished is posted, so
        // subscribers read state from the new database.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Attach the DB to the attendee api
                AttendeeApi.getInstance().attachDB();

                // Clear the prefs cache, since we have a new DB
                PrefsCache.getInstance().clearPrefsCache();

                // Recalculate all cached database properties
                Settings.onDatabaseOpen();

                // Reset the theme
                Theme.clearCache();

                // Clear the projection
                Event.clearProjection();

                // Clear the fav config
                FavConfig.clearInstance();

                // Clear the time zone cache
                DateUtil.refreshTimeZoneCache();

                // Clear the bottom navigation tabs
                NavigationTabs.resetInstance();

                // Clear the resource IDs
                Reflect.sResourceIds.clear();

                // Reset the analytics
                Analytics.getInstance().clearInstance();

                // These resets, the OnNewDatabaseOpen event and the theme download happen only
                // when a new database was downloaded, not when the local one is reopened.
                if (databaseUpdated) {
                    // Clear map settings
                    DeepMapSettings.clearInstance();

                    // Clear cached html
                    HtmlPage.clearCache();

                    // Trigger a bus event for a new database
                    BusProvider.getInstance().post(new OnNewDatabaseOpen());

                    // Download theme files
                    Theme.downloadThemeFiles(null);

                    // reset the screen helpers
                    ScreenHelper.clear();
                }

                // Notify other subscribers that DB is available and opened
                BusProvider.post(new DbInitTaskedFinished());

                // Start another set of operations
                Thread postThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The background steps start only after all the UI-thread resets and bus
                        // posts above have completed.
                        postOpenDatabaseBgThread(context);
                    }
                });
                postThread.start();
            }
        });
    }

    /** Fired on database update */
    @SuppressWarnings("unused")
    public static class OnNewDatabaseOpen {

    }

    /**
     * Listener for database update steps
     */
    public interface OnDatabaseUpdateCompleteListener {

        /**
         * Fired when a database is fully updated
         */
        @WorkerThread
        void onDatabaseUpdateComplete();
    }


    /**
     * Returns whether this is a multi DB model; always false
     *
     * @return if this store is a multi db
     */
    public static boolean isMultiDB() {
        // Always false; callers never get the multi-database path.
        return false;
    }

}
