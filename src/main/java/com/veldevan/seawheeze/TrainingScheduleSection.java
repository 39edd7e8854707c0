/*
 * Detail section that shows the object as a TrainingView, with its favorite control and name, and
 * asks the base class to apply its theme to that view.
 */
package com.veldevan.seawheeze;

import android.database.Cursor;
import android.view.View;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.pojo.sections.DetailsSectionImpl;

public class TrainingScheduleSection extends DetailsSectionImpl {
    public TrainingScheduleSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected View initView() {
        TrainingView trainingView = new TrainingView(getContext());
        // The view is filled right after it is created, since TrainingView shows no data until
        // init is called.
        trainingView.init(mDataObject, getActivity());
        return trainingView;
    }

    @Override
    protected boolean shouldThemeView() {
        return true;
    }
}
