/*
 * Thin wrapper over the SharedPreferences file named PrefsGlobal, reading and writing strings and
 * booleans.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * Shared preferences of the app, kept across databases.
 */
public class PrefsGlobal {

    private final SharedPreferences mPrefs;

    public PrefsGlobal(String name) {
        // Needs Controller's context to be set before any instance is made.
        mPrefs = Controller.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsGlobal getInstance() {
        // Each call makes a new wrapper, but all of them share the same preferences file.
        return new PrefsGlobal("PrefsGlobal");
    }

    public String get(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        mPrefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
