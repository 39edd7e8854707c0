/*
 * Holds a category, an action and an optional label in public final fields and hands them out
 * through the AnalyticEvent getters.
 */
package com.pritelor.analytics.events;

import android.support.annotation.Nullable;

import com.selbero.azimov.pojo.Nav;

public class GenericAnalyticEvent implements AnalyticEvent {

    final public String mCategory;
    final public String mAction;
    @Nullable
    final public String mLabel;

    public GenericAnalyticEvent(Nav nav, String action, @Nullable String label) {
        // The category is taken from the Nav's path, so a null nav fails here before any field is
        // set.
        this(nav.getPath(), action, label);
    }


    public GenericAnalyticEvent(@Nullable String category, String action, @Nullable String label) {
        mCategory = category;
        mAction = action;
        mLabel = label;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public String getCategory() {
        return mCategory;
    }

    @Nullable
    @Override
    public String getLabel() {
        return mLabel;
    }



}
