/*
 * An event to report, named by action and category, with an optional label.
 */
package com.pritelor.analytics.events;

import android.support.annotation.Nullable;

public interface AnalyticEvent {

    String getAction();

    String getCategory();

    @Nullable
    String getLabel();
}
