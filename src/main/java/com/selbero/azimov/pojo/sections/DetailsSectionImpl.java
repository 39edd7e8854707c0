/*
 * Base for details sections. Subclasses build their view in initView, and getView creates it once
 * on first call and caches it. The view is tinted with the theme's section background only when
 * shouldThemeView is overridden to return true. Context and activity come from the owning
 * DetailsView.
 */
package com.selbero.azimov.pojo.sections;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Theme;

/**
 * A details section; its view is made once, on the theme's section background when it asks.
 */
public abstract class DetailsSectionImpl implements DetailsSection {

    protected final DataObject mDataObject;
    private final DetailsView mDetailsView;
    private View mView;

    /**
     * The cursor is not kept, so subclasses must read what they need from it in their own
     * constructors.
     */
    public DetailsSectionImpl(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        mDetailsView = view;
        mDataObject = dataObject;
    }

    public Context getContext() {
        return mDetailsView.getContext();
    }

    public Activity getActivity() {
        return mDetailsView.getActivity();
    }

    protected abstract View initView();

    protected boolean shouldThemeView() {
        return false;
    }

    @Override
    public View getView() {
        // Built on first call only, so initView runs once per section and every later call returns
        // the same View.
        if (mView == null) {
            mView = initView();
            if (shouldThemeView()) {
                mView.setBackgroundColor(Theme.getColor(getContext(), R.color.section_background));
            }
        }
        return mView;
    }
}
