package com.selbero.azimov.interfaces;

import android.content.Context;

/** A tile of the attendee's profile screen. */
public interface ProfileTile {

    boolean isEnabled(Context context);

    /** Where a tap on the tile goes. */
    String getLink();

    void setHeight(int height);

    void setColumnSpan(int columnSpan);

    void setTitleColor(int titleColor);

    void setIconResName(String iconResName);

    void setNeedsLogin(boolean needsLogin);
}
