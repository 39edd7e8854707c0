/*
 * Fans analytics calls out to every registered AnalyticsService and keeps the opt-out flags in the
 * Sync preference store under fixed keys. Event and screen calls are dropped while the opt-out
 * flag is set, whereas reset, enable and disable always reach every registered service.
 */
package com.pritelor.analytics;

import com.pritelor.analytics.events.AnalyticEvent;
import com.pritelor.config.CONFIG;
import com.selbero.azimov.services.Sync;

import java.util.HashSet;
import java.util.Set;

public class GenericAnalyticsManager implements AnalyticsManager {

    /**
     * A HashSet, so registering the same service twice keeps one entry, and services are called in
     * no fixed order.
     */
    private Set<AnalyticsService> mAnalyticsServices = new HashSet<>();

    @Override
    public void register(AnalyticsService service) {
        mAnalyticsServices.add(service);
    }


    @Override
    public void onAnalyticEvent(final AnalyticEvent analyticEvent) {
        if (!isDisabled()) {
            for (AnalyticsService service: mAnalyticsServices) {
                service.onAnalyticEvent(analyticEvent);
            }
        }
    }

    @Override
    public void reset() {
        // Not gated by isDisabled, so services are reset even while analytics is opted out.
        for (AnalyticsService service: mAnalyticsServices) {
            service.reset();
        }
    }

    @Override
    public void onAnalyticScreen(AnalyticScreen screen) {
        if (!isDisabled()) {
            for (AnalyticsService service : mAnalyticsServices) {
                service.onAnalyticScreen(screen);
            }
        }
    }

    @Override
    public boolean isDisabled() {
        return Sync.getPreference().get("Sync_analytics_opted_out", false);
    }

    @Override
    public void enable() {
        for (AnalyticsService service: mAnalyticsServices) {
            service.enable();
        }
        Sync.getPreference().put("Sync_analytics_opted_out", false);
    }

    @Override
    public void disable() {
        for (AnalyticsService service: mAnalyticsServices) {
            service.disable();
        }
        // Services are switched off before the flag is written; isDisabled reads this same key, so
        // later events and screens are dropped.
        Sync.getPreference().put("Sync_analytics_opted_out", true);
    }

    @Override
    public boolean isUserIdDisabled() {
        return Sync.getPreference().get("Sync_analytics_user_id_opted_out", CONFIG.googleAnalyticsUserIdTrackingSettingDefault());
    }

    @Override
    public void setIsUserIdDisabled(boolean isUserIdDisabled) {
        Sync.getPreference().put("Sync_analytics_user_id_opted_out",isUserIdDisabled);
    }
}
