/*
 * Holds one sighting's values as given and decides, through matches, whether it satisfies a beacon
 * action. The dwell time is used only for that check and for toString.
 */
package com.pritelor.beacon.visit;

import com.pritelor.beacon.BeaconAction;
import com.pritelor.beacon.SignalStrength;
import com.pritelor.beacon.TriggerType;

public class GenericBeaconVisit implements BeaconVisit {

    private final String mMajor;
    private final TriggerType mTriggerType;
    private final SignalStrength mSignalStrength;
    private final long mTriggerTimeMillis;
    private final long mDwellTimeMillis;
    private final String mUaTag;

    public GenericBeaconVisit(String major, TriggerType triggerType, SignalStrength signalStrength,
                              long triggerTimeMillis, long dwellTimeMillis, String uaTag) {
        mMajor = major;
        mTriggerType = triggerType;
        mSignalStrength = signalStrength;
        mTriggerTimeMillis = triggerTimeMillis;
        mDwellTimeMillis = dwellTimeMillis;
        mUaTag = uaTag;
    }

    @Override
    public String getBeaconMajor() {
        return mMajor;
    }

    @Override
    public TriggerType getTriggerType() {
        return mTriggerType;
    }

    @Override
    public SignalStrength getSignalStrength() {
        return mSignalStrength;
    }

    @Override
    public long getTriggerTimeMillis() {
        return mTriggerTimeMillis;
    }

    @Override
    public String getUaTag() {
        return mUaTag;
    }

    /** Same trigger type, on time, long enough for a dwell, and a valid signal when it is known. */
    @Override
    public boolean matches(BeaconAction action) {
        // Dwell length counts only for DWELL visits, and a null strength skips the RSSI test.
        // Example: a DWELL visit of 30000 ms against an action needing 60000 ms fails even when
        // type, timing and signal pass, while an ARRIVAL visit ignores the 30000.
        return mTriggerType == action.getTriggerType()
                && action.isOnTime()
                && (mTriggerType != TriggerType.DWELL || mDwellTimeMillis >= action.getMinDwellTimeInMilli())
                && (mSignalStrength == null || action.validRssi(mSignalStrength.getStrength()));
    }

    @Override
    public String toString() {
        // Example: "DWELL 12 dwell 30000 ms rssi -70 at 5000"; the rssi part is absent when the
        // strength is null.
        return mTriggerType + " " + mMajor + " dwell " + mDwellTimeMillis + " ms"
                + (mSignalStrength != null ? " rssi " + mSignalStrength.getStrength() : "")
                + " at " + mTriggerTimeMillis;
    }
}
