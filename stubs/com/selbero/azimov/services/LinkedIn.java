package com.selbero.azimov.services;

import com.selbero.azimov.model.PrefsGlobal;

/**
 * Stand-in for LinkedIn sign-in: whether the user linked an account is kept in this machine's
 * preferences.
 */
public class LinkedIn {

    public static final String PREF_LINKED = "LinkedIn.linked";

    public static boolean isLoggedIn() {
        return PrefsGlobal.getInstance().get(PREF_LINKED, false);
    }
}
