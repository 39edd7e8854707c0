package com.selbero.azimov.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/** The screen that shows an object's details sections. */
public interface DetailsView {

    FragmentActivity getActivity();

    Context getContext();
}
