package com.selbero.azimov.view;

import android.content.Context;
import android.widget.TextView;

/** A text view of the app's look. */
public class AzimovTextView extends TextView {

    public AzimovTextView(Context context) {
        super(context);
    }
}
