/*
 * Stores a profile tile's title, link and display settings, and decides visibility from the login
 * requirement alone.
 */
package com.selbero.azimov.model.tile;

import android.content.Context;

import com.selbero.azimov.interfaces.ProfileTile;
import com.selbero.azimov.services.AttendeeApi;

/**
 * A profile tile with its title and link; one that needs a login shows only to a logged-in attendee.
 */
public class BaseProfileTile implements ProfileTile {

    private final String mTitle;
    private final String mLink;
    /**
     * Null until setTitleColor is called.
     */
    private Integer mTitleColor;
    private String mIconResName;
    /**
     * False by default, so a tile shows without a login unless setNeedsLogin(true) is called.
     */
    private boolean mNeedsLogin;
    /**
     * Zero until setHeight and setColumnSpan are called.
     */
    private int mHeight;
    private int mColumnSpan;

    public BaseProfileTile(String title, String link) {
        mTitle = title;
        mLink = link;
    }

    @Override
    public boolean isEnabled(Context context) {
        // Enabled when no login is needed; otherwise follows AttendeeApi's login state, whatever
        // the context.
        return !mNeedsLogin || AttendeeApi.getInstance().isLoggedIn();
    }

    @Override
    public String getLink() {
        return mLink;
    }

    @Override
    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public void setColumnSpan(int columnSpan) {
        mColumnSpan = columnSpan;
    }

    @Override
    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    @Override
    public void setIconResName(String iconResName) {
        mIconResName = iconResName;
    }

    @Override
    public void setNeedsLogin(boolean needsLogin) {
        mNeedsLogin = needsLogin;
    }
}
