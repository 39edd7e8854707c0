package com.pritelor.beacon.visit;

import com.pritelor.beacon.BeaconAction;
import com.pritelor.beacon.SignalStrength;
import com.pritelor.beacon.TriggerType;

/** A beacon seen by a beacon service: arrived at, lingered by, or left. */
public interface BeaconVisit {

    String getBeaconMajor();

    TriggerType getTriggerType();

    /** Null when unknown. */
    SignalStrength getSignalStrength();

    long getTriggerTimeMillis();

    /** The push tag of the visit. */
    String getUaTag();

    /** Whether the visit fires the action. */
    boolean matches(BeaconAction action);
}
