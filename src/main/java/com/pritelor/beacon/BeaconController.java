package com.pritelor.beacon;

import com.pritelor.beacon.visit.BeaconVisit;

/** Handles what the beacon services see. */
public interface BeaconController {

    void onBeaconVisit(BeaconVisit visit);
}
