package com.pritelor.analytics;

import com.pritelor.analytics.events.AnalyticEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics service: keeps the hits it is sent on this machine while it
 * is enabled, and forgets them on reset.
 */
public class GoogleAnalyticsService implements AnalyticsService {

    private final List<Object> mHits = new ArrayList<>();
    private boolean mEnabled = true;

    @Override
    public synchronized void onAnalyticEvent(AnalyticEvent analyticEvent) {
        if (mEnabled) {
            mHits.add(analyticEvent);
        }
    }

    @Override
    public synchronized void onAnalyticScreen(AnalyticScreen analyticScreen) {
        if (mEnabled) {
            mHits.add(analyticScreen);
        }
    }

    @Override
    public synchronized void reset() {
        mHits.clear();
    }

    @Override
    public void enable() {
        mEnabled = true;
    }

    @Override
    public void disable() {
        mEnabled = false;
    }
}
