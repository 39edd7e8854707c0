package com.selbero.azimov.otto;

import com.pritelor.beacon.BeaconAction;

/** Posted when a beacon action triggers. */
public class OnBeaconTrigger {

    public final BeaconAction action;

    public OnBeaconTrigger(BeaconAction action) {
        this.action = action;
    }
}
