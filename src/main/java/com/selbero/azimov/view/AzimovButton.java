/*
 * A Button created in code whose background and text colours are the theme's action bar background
 * and text colours, read through Theme.getColor when it is constructed.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.widget.Button;

import com.selbero.azimov.R;
import com.selbero.azimov.model.Theme;

/** A button in the theme's action bar colours. */
public class AzimovButton extends Button {

    public AzimovButton(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor(context, R.color.actionbar_background));
        setTextColor(Theme.getColor(context, R.color.actionbar_textColor));
    }
}
