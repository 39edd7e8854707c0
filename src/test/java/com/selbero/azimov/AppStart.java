package com.selbero.azimov;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.Model;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.DbInitTaskedFinished;
import com.squareup.otto.Subscribe;

import java.util.function.BooleanSupplier;

/** Waits, in a test, for the start that the application began; each test waits for it. */
public class AppStart {

    private boolean mFinished;

    @Subscribe
    public void onDbInit(DbInitTaskedFinished finished) {
        mFinished = true;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    public static void await() {
        AppStart start = new AppStart();
        BusProvider.register(start);
        until(() -> start.mFinished);
        BusProvider.unregister(start);
    }

    /** Writes into the event database file, as a newer copy of it would hold. */
    public static void sql(String sql, Object... args) {
        String path = Database.getDatabaseFolder(Controller.getContext()) + Model.getPid() + ".db";
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL(sql, args);
        }
    }

    public static void setting(String key, String value) {
        sql("INSERT OR REPLACE INTO settings VALUES (?, ?)", key, value);
        Settings.onDatabaseOpen();
    }
}
