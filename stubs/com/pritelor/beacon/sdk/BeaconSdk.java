package com.pritelor.beacon.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selbero.azimov.interfaces.BeaconServiceManager;

/**
 * Stand-in for the Bluetooth beacon SDK (a device service): available when the device has
 * Bluetooth LE, needs Bluetooth, and keeps whether it is running.
 */
public class BeaconSdk implements BeaconServiceManager.BeaconServiceDelegate {

    private final Context mContext;
    private boolean mRunning;

    public BeaconSdk(Context context) {
        mContext = context;
    }

    @Override
    public boolean isAvailable() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public boolean requiresBluetooth() {
        return true;
    }

    @Override
    public void enable() {
        mRunning = true;
    }

    @Override
    public void disable() {
        mRunning = false;
    }
}
