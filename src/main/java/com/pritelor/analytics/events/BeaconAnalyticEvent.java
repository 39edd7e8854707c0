/*
 * An analytic event that also carries the beacon device and beacon action that caused it; its
 * label is always null, and the two extra fields are public and final.
 */
package com.pritelor.analytics.events;

import com.pritelor.beacon.BeaconAction;
import com.pritelor.beacon.BeaconDevice;

public class BeaconAnalyticEvent extends GenericAnalyticEvent {

    final public BeaconDevice mDevice;
    final public BeaconAction mBeaconAction;

    public BeaconAnalyticEvent(String category,
                               String action,
                               BeaconDevice device,
                               BeaconAction beaconAction) {
        super(category, action, null);
        mDevice = device;
        mBeaconAction = beaconAction;
    }

}
