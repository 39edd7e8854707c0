package com.selbero.azimov.model;

/**
 * The bottom navigation tabs of the open database.
 */
public class NavigationTabs {

    private static NavigationTabs sInstance;

    public static void resetInstance() {
        sInstance = null;
    }
}
