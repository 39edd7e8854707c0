/*
 * Detail section for external-launch actions that lets the base click handling run first and then
 * marks the shown event as a favorite.
 */
package com.veldevan.seawheeze;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Event;
import com.selbero.azimov.pojo.sections.ActionLaunchSection;

public class SeaWheezeActionLaunchSection extends ActionLaunchSection {
    public SeaWheezeActionLaunchSection(Cursor sectionInfo, DetailsView view,
                                        DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected void runOnClick() {
        super.runOnClick();

        // The data object must be an Event, or this cast throws ClassCastException.
        Event event = (Event) mDataObject;
        event.setFavorite(getContext());
    }
}
