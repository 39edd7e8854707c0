/*
 * Holds a shared resource-id cache and an API-level check against the running device.
 */
package com.selbero.azimov.model;

import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Reflect {

    /** Resource ids looked up by name, cached. */
    public static final Map<String, Integer> sResourceIds = new ConcurrentHashMap<>();

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
