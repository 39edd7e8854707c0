package com.selbero.azimov.services;

import android.database.Cursor;

import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.userData.UserData;

/**
 * Stand-in for the favourites sync server: the favourites it last received are kept on this
 * machine, in memory.
 */
public class FavoriteSyncApi {

    private static final FavoriteSyncApi sInstance = new FavoriteSyncApi();

    private int mSyncedFavorites;

    public static FavoriteSyncApi getInstance() {
        return sInstance;
    }

    /** Sends the user's favourite events; the listener hears whether they were taken. */
    public void syncFavorites(OnFinishListener listener) {
        Cursor c = UserData.getInstance().getdb().rawQuery("SELECT serial FROM EventFavorites WHERE active > 0", null);
        synchronized (this) {
            mSyncedFavorites = c.getCount();
        }
        c.close();
        listener.onFinish(true);
    }
}
