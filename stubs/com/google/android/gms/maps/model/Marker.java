package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for a Google Maps marker: its title and snippet, on the map stand-in.
 */
public class Marker {

    private final GoogleMap mMap;
    private final String mTitle;
    private final String mSnippet;

    public Marker(GoogleMap map, String title, String snippet) {
        mMap = map;
        mTitle = title;
        mSnippet = snippet;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }
}
