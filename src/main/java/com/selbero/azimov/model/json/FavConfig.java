package com.selbero.azimov.model.json;

/**
 * The favourites configuration of the open database.
 */
public class FavConfig {

    private static FavConfig sInstance;

    public static void clearInstance() {
        sInstance = null;
    }
}
