package com.pritelor.analytics;

import com.pritelor.analytics.events.AnalyticEvent;

/** An analytics backend that the manager forwards to. */
public interface AnalyticsService {

    void onAnalyticEvent(AnalyticEvent analyticEvent);

    void onAnalyticScreen(AnalyticScreen analyticScreen);

    void reset();

    void enable();

    void disable();
}
