/*
 * Shows a single logout button as the whole settings screen; a tap hands this fragment to a
 * LogoutClickListener.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selbero.azimov.R;

/**
 * The settings screen: logging out.
 */
public class Settings_Fragment extends AzimovFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button logout = new Button(getActivity());
        logout.setText(R.string.logout);
        logout.setOnClickListener(new LogoutClickListener(this));
        // The button is the root view, with no layout around it.
        return logout;
    }
}
