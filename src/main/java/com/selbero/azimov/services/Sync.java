package com.selbero.azimov.services;

import com.selbero.azimov.model.PrefsGlobal;

/** The preferences that are synced with the user's account. */
public class Sync {

    public static PrefsGlobal getPreference() {
        return new PrefsGlobal("Sync");
    }
}
