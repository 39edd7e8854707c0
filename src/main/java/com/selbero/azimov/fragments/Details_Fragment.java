/*
 * Builds a scrollable column of the detail sections that Product's section factory makes for the
 * object named by the fragment's nav argument.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pritelor.core.model.Product;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.pojo.Nav;

/**
 * The details screen of the object that its nav names: the sections of its display type.
 */
public class Details_Fragment extends Fragment implements DetailsView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Needs arguments holding Nav.ARG_NAV, so the fragment must be created with them set.
        Nav nav = new Nav(getArguments().getString(Nav.ARG_NAV));
        // Sections are stacked in the order the factory returns them, and this fragment is passed
        // to the factory as their DetailsView.
        for (DetailsSection section : Product.getInstance().getDetailsSectionFactory(nav.obj(), this).getSections()) {
            layout.addView(section.getView());
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }
}
