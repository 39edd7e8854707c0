package com.selbero.azimov.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Preference values held in memory for the open database.
 */
public class PrefsCache {

    private static final PrefsCache sInstance = new PrefsCache();

    private final Map<String, Object> mValues = new ConcurrentHashMap<>();

    public static PrefsCache getInstance() {
        return sInstance;
    }

    public void clearPrefsCache() {
        mValues.clear();
    }
}
