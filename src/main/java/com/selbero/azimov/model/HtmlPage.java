package com.selbero.azimov.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTML pages built from the open database, cached by path.
 */
public class HtmlPage {

    private static final Map<String, String> sCache = new ConcurrentHashMap<>();

    public static void clearCache() {
        sCache.clear();
    }
}
