package com.pritelor.beacon;

import com.pritelor.analytics.AnalyticsManager;
import com.pritelor.analytics.events.AnalyticEvent;
import com.pritelor.analytics.events.GenericAnalyticEvent;
import com.pritelor.config.CONFIG;
import com.selbero.azimov.game.GameActionType;
import com.selbero.azimov.game.GameApi;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.PrefsGlobal;
import com.selbero.azimov.util.Util;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages and controls the beacon services.
 * <br/>
 * Holds a collection of beacon service implementations and it controls
 * when and how to enable & disable the beacon feature.
 */
public class BeaconServiceManager implements com.selbero.azimov.interfaces.BeaconServiceManager {

    /**
     * The user's opt-in is stored globally under this key and defaults to off.
     */
    private static final String PREF_KEY_ENABLED = "com.pritelor.beacon.PREF_KEY_ENABLED";
    /**
     * A set, so adding the same service twice keeps a single entry.
     */
    private Set<BeaconServiceDelegate> mServices = new HashSet<>();
    private AnalyticsManager mAnalyticManager;

    public BeaconServiceManager(AnalyticsManager analyticManager) {
        mAnalyticManager = analyticManager;
    }

    /**
     * Adds a beacon service to the controller
     */
    @Override
    public void addService(BeaconServiceDelegate service) {
        mServices.add(service);
    }

    /**
     * Checks if the beacon feature is enabled.
     * <br/>
     * The feature is enabled if
     * <ol>
     * <li>Bluetooth is turned on</li>
     * <li>User allow communication with beacon services</li>
     * <li>One or more services are available</li>
     * </ol>
     *
     * @return true if all the conditions are met, false otherwise
     */
    @Override
    public boolean isFeatureEnabled() {
        return Util.isBluetoothEnabled() && isUserEnabled() && hasAvailableService();
    }

    /**
     * Checks if beacons are enabled in CONFIG and some of the services is available.
     *
     * @return true if a service is available, false otherwise
     */
    @Override
    public boolean hasAvailableService() {
        // False whenever the config switch is off or no service is registered. Otherwise every
        // service is asked, and one available service is enough.
        boolean result = false;
        if (CONFIG.beaconAllEnable()) {
            for (BeaconServiceDelegate service : mServices) {
                result |= service.isAvailable();
            }
        }
        return result;
    }

    private void sendAnalytics(AnalyticEvent event) {
        if (mAnalyticManager != null) {
            mAnalyticManager.onAnalyticEvent(event);
        }
    }

    @Override
    public void enable() {
        for (BeaconServiceDelegate service : mServices) {
            // Services that are already running are not enabled a second time. disable() calls
            // every service without this check.
            if (!service.isRunning()) {
                service.enable();
            }
        }
        sendAnalytics(new GenericAnalyticEvent("Beacons",
                "Settings", "Opted In"));
        GameApi.getInstance().triggerAction(GameActionType.ENABLE_BLUETOOTH);
    }

    @Override
    public void disable() {
        for (BeaconServiceDelegate service : mServices) {
            service.disable();
        }
        sendAnalytics(new GenericAnalyticEvent("Beacons",
                "Settings", "Opted Out"));
    }

    @Override
    public boolean isUserEnabled() {
        return PrefsGlobal.getInstance().get(PREF_KEY_ENABLED, false);
    }

    @Override
    public void setUserEnabled(boolean enabled, final BluetoothEnableListener listener) {
        // Bluetooth is requested if any one service needs it.
        boolean requiredBluetooth = false;
        for (BeaconServiceDelegate service : mServices) {
            requiredBluetooth |= service.requiresBluetooth();
        }

        // The stored preference is never true while no service is available, even if the caller
        // asked to enable.
        enabled = enabled && hasAvailableService();
        // Saved before Bluetooth is requested, so the opt-in stays stored even if the user refuses
        // the prompt.
        PrefsGlobal.getInstance().put(PREF_KEY_ENABLED, enabled);

        if (enabled) {
            if (requiredBluetooth && !Util.isBluetoothEnabled()) {
                Util.turnBluetoothOn(new OnFinishListener() {
                    @Override
                    public void onFinish(Boolean result) {
                        // A null result counts as refusal. Availability is checked again once the
                        // prompt returns.
                        if (result != null && result && BeaconServiceManager.this.hasAvailableService()) {
                            BeaconServiceManager.this.enable();
                        }
                        if (listener != null) {
                            listener.enabled(result != null && result);
                        }
                    }
                });
                // The listener is answered from the callback, so returning here keeps it from
                // being called twice.
                return;
            }
            enable();
        } else {
            disable();
        }

        if (listener != null) {
            listener.enabled(enabled);
        }
    }
}
