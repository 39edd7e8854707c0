package com.selbero.azimov.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;

/**
 * Carries out navs.
 */
public class ReplaceInfoUtil {

    /**
     * A path with a registered screen is shown: its fragment, with the nav as argument, is posted
     * as a ReplaceInfo.
     */
    public void postNav(Nav nav, boolean fromUser) {
        String className = Nav.getCustom(nav.getPath());
        if (className != null) {
            Bundle args = new Bundle();
            args.putString(Nav.ARG_NAV, nav.toString());
            BusProvider.post(new ReplaceInfo(Fragment.instantiate(Controller.getContext(), className, args)));
        }
    }
}
