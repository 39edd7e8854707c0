package com.selbero.azimov.factories;

import android.database.Cursor;

import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.DetailsDisplay;
import com.selbero.azimov.pojo.sections.ActionLaunchSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sections that the details_section table lists for the object's display type.
 */
public class DetailsSectionFactory {

    protected final DataObject mDataObject;
    protected final DetailsView mView;
    /** The info row of the section being built. */
    protected Cursor mSectionInfo;

    public DetailsSectionFactory(DataObject dataObject, DetailsView view) {
        mDataObject = dataObject;
        mView = view;
    }

    /** The sections in their order; a style that has no section is left out. */
    public List<DetailsSection> getSections() {
        List<DetailsSection> sections = new ArrayList<>();
        mSectionInfo = Database.getDB().query("SELECT * FROM details_section WHERE display_type = ? ORDER BY sort_order",
                new String[]{String.valueOf(mDataObject.getDetailsDisplayType())});
        while (mSectionInfo.moveToNext()) {
            try {
                DetailsSection section = getSectionFrom(DetailsDisplay.EStyle.valueOf(
                        mSectionInfo.getString(mSectionInfo.getColumnIndexOrThrow("style"))));
                if (section != null) {
                    sections.add(section);
                }
            } catch (IllegalArgumentException e) {
                // a style this app does not know
            }
        }
        mSectionInfo.close();
        return sections;
    }

    protected DetailsSection getSectionFrom(DetailsDisplay.EStyle style) {
        if (style == DetailsDisplay.EStyle.ACTION_LAUNCH_EXTERNAL) {
            return new ActionLaunchSection(mSectionInfo, mView, mDataObject);
        }
        return null;
    }
}
