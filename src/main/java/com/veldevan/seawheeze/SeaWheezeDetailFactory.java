/*
 * Chooses which detail section to build for each display style, swapping in the training schedule
 * and the favoriting launch section before falling back to the base factory.
 */
package com.veldevan.seawheeze;

import com.selbero.azimov.factories.DetailsSectionFactory;
import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DetailsDisplay;

public class SeaWheezeDetailFactory extends DetailsSectionFactory {
    public SeaWheezeDetailFactory(DataObject dataObject, DetailsView view) {
        super(dataObject, view);
    }

    @Override
    protected DetailsSection getSectionFrom(DetailsDisplay.EStyle style) {
        // Schedule style on a "w" object gets the training view, external-launch style gets the
        // custom section for any object, and every other case goes to super.
        if ("w".equals(mDataObject.getDetailsDisplayType()) &&
                style.equals(DetailsDisplay.EStyle.SCHEDULE)) {
            return new TrainingScheduleSection(mSectionInfo, mView, mDataObject);
        } else if (style.equals(DetailsDisplay.EStyle.ACTION_LAUNCH_EXTERNAL)) {
            return new SeaWheezeActionLaunchSection(mSectionInfo, mView, mDataObject);
        }
        return super.getSectionFrom(style);
    }

}
