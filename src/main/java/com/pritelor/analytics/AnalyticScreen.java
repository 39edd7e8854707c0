package com.pritelor.analytics;

/** A screen view, named by its path. */
public class AnalyticScreen {

    public final String mName;

    public AnalyticScreen(String name) {
        mName = name;
    }
}
