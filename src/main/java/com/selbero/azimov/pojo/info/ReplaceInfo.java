package com.selbero.azimov.pojo.info;

import android.support.v4.app.Fragment;

/** Posted on the bus to show a screen over the current one. */
public class ReplaceInfo {

    private final Fragment mReplacement;

    public ReplaceInfo(Fragment replacement) {
        mReplacement = replacement;
    }

    public Fragment getReplacement() {
        return mReplacement;
    }
}
