package com.selbero.azimov.interfaces;

/** Turns the beacon feature on and off over the beacon services. */
public interface BeaconServiceManager {

    /** A beacon service (an SDK). */
    interface BeaconServiceDelegate {
        boolean isAvailable();

        boolean isRunning();

        boolean requiresBluetooth();

        void enable();

        void disable();
    }

    interface BluetoothEnableListener {
        void enabled(boolean enabled);
    }

    void addService(BeaconServiceDelegate service);

    boolean isFeatureEnabled();

    boolean hasAvailableService();

    void enable();

    void disable();

    boolean isUserEnabled();

    void setUserEnabled(boolean enabled, BluetoothEnableListener listener);
}
