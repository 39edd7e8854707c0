package com.selbero.azimov.interfaces;

import android.view.View;

/** One section of an object's details screen. */
public interface DetailsSection {

    View getView();
}
