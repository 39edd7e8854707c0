package com.selbero.azimov.model;

/** How a details screen is built: the styles of its sections. */
public class DetailsDisplay {

    public enum EStyle {
        SCHEDULE, ACTION_LAUNCH_EXTERNAL
    }
}
