package com.selbero.azimov.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.services.PushServiceAdapter;
import com.selbero.azimov.services.SessionLiveApi;

/**
 * Carries out navs.
 */
public class ReplaceInfoUtil {

    /**
     * A path with a registered screen is shown: its fragment, with the nav as argument, is posted
     * as a ReplaceInfo. /favorite favourites the event its serial names, /tag_urban_airship adds its
     * tag on the push service, /radar_join joins that event's session, and /alert is posted for the
     * resumed screen's dialogs.
     */
    public void postNav(Nav nav, boolean fromUser) {
        String className = Nav.getCustom(nav.getPath());
        if (className != null) {
            Bundle args = new Bundle();
            args.putString(Nav.ARG_NAV, nav.toString());
            BusProvider.post(new ReplaceInfo(Fragment.instantiate(Controller.getContext(), className, args)));
        } else if ("/favorite".equals(nav.getPath()) && nav.get("serial") != null) {
            event(nav).setFavorite(Controller.getContext());
        } else if ("/tag_urban_airship".equals(nav.getPath()) && nav.get("tag") != null) {
            PushServiceAdapter.getInstance().addTag(nav.get("tag"));
        } else if ("/radar_join".equals(nav.getPath()) && nav.get("serial") != null) {
            SessionLiveApi.getInstance().joinSession(event(nav));
        } else if ("/alert".equals(nav.getPath())) {
            BusProvider.post(nav);
        }
    }

    private static Event event(Nav nav) {
        return new Event(Long.parseLong(nav.get("serial")));
    }
}
