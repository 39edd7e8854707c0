package com.pritelor.beacon;

import java.util.Set;

/** A beacon, known by its major. */
public interface BeaconDevice {

    String getSerial();

    String getMajor();

    /** The actions linked to the beacon. */
    Set<BeaconAction> getActions();
}
