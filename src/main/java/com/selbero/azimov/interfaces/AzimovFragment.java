package com.selbero.azimov.interfaces;

/** A screen that can take the back press itself. */
public interface AzimovFragment {

    /** @return true when the back press was handled */
    boolean onBackPress();
}
