package com.selbero.azimov.otto;

import com.selbero.azimov.model.userData.FootFallTracking;

/** Posted when a footfall was recorded. */
public class OnNewFootfallTracking {

    public final FootFallTracking tracking;

    public OnNewFootfallTracking(FootFallTracking tracking) {
        this.tracking = tracking;
    }
}
