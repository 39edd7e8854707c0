package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for the Google Maps renderer: it holds markers and, when one shows its info window,
 * asks the info window adapter for the window's view and keeps it as the window shown.
 */
public class GoogleMap {

    private InfoWindowAdapter mAdapter;
    private View mShownInfoWindow;
    private int mInfoWindowsShown;

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mAdapter = adapter;
    }

    public Marker addMarker(String title, String snippet) {
        return new Marker(this, title, snippet);
    }

    /** Draws the marker's window: the adapter's window, else its contents. */
    public void showInfoWindow(Marker marker) {
        View window = mAdapter != null ? mAdapter.getInfoWindow(marker) : null;
        mShownInfoWindow = window != null ? window : mAdapter != null ? mAdapter.getInfoContents(marker) : null;
        mInfoWindowsShown++;
    }

    public View getShownInfoWindow() {
        return mShownInfoWindow;
    }

    public int getInfoWindowsShown() {
        return mInfoWindowsShown;
    }
}
