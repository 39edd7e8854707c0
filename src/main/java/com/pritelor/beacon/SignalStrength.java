package com.pritelor.beacon;

/** A beacon's received signal strength (RSSI, dBm). */
public class SignalStrength {

    private final int mStrength;

    public SignalStrength(int strength) {
        mStrength = strength;
    }

    public int getStrength() {
        return mStrength;
    }
}
