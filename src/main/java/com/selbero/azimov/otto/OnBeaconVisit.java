package com.selbero.azimov.otto;

import com.pritelor.beacon.visit.BeaconVisit;

/** Posted for each beacon visit. */
public class OnBeaconVisit {

    public final BeaconVisit visit;

    public OnBeaconVisit(BeaconVisit visit) {
        this.visit = visit;
    }
}
