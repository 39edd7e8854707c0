package com.pritelor.analytics;

import com.pritelor.analytics.events.AnalyticEvent;

public interface AnalyticsManager {


    void disable();

    void enable();

    void onAnalyticEvent(AnalyticEvent analyticEvent);

    void onAnalyticScreen(AnalyticScreen analyticScreen);

    void register(AnalyticsService service);


    /**
     * Reset the application analytics.
     */
    void reset();

    /**
     * Check if analytics is currently disabled (opted out).
     * @return true if analytics is disabled
     */
    boolean isDisabled();


    /**
     * Separate from isDisabled: user-id tracking can be opted out while analytics as a whole stays
     * enabled.
     */
    boolean isUserIdDisabled();

    void setIsUserIdDisabled(boolean isUserIdDisabled);
}
