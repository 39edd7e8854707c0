package com.pritelor.arubabeacons;

/**
 * Stand-in for the Aruba beacon library that the beacon debug screen finds by reflection: it
 * keeps whether it is monitoring and how often its campaigns were reset.
 */
public class ArubaBeacons {

    private static final ArubaBeacons sInstance = new ArubaBeacons();

    private boolean mMonitoring;
    private int mCampaignResets;

    public static ArubaBeacons getInstance() {
        return sInstance;
    }

    public synchronized void startMonitoring() {
        mMonitoring = true;
    }

    public synchronized void stopMonitoring() {
        mMonitoring = false;
    }

    public synchronized void resetAllCampaigns() {
        mCampaignResets++;
    }

    public synchronized boolean isMonitoring() {
        return mMonitoring;
    }
}
