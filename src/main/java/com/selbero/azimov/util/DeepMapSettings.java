package com.selbero.azimov.util;

/**
 * The map settings of the open database.
 */
public class DeepMapSettings {

    private static DeepMapSettings sInstance;

    public static void clearInstance() {
        sInstance = null;
    }
}
