/*
 * Builds a details section made of a single button, titled from the section row, that opens the
 * row's link with an ACTION_VIEW intent.
 */
package com.selbero.azimov.pojo.sections;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * A button that opens the section's link outside the app.
 */
public class ActionLaunchSection extends DetailsSectionImpl {

    private final String mTitle;
    private final String mLink;

    public ActionLaunchSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
        // Both columns are read in the constructor, so the cursor must be on the section's row at
        // that point. getColumnIndexOrThrow throws when a column is missing.
        mTitle = sectionInfo.getString(sectionInfo.getColumnIndexOrThrow("title"));
        mLink = sectionInfo.getString(sectionInfo.getColumnIndexOrThrow("link"));
    }

    @Override
    protected View initView() {
        Button button = new Button(getContext());
        button.setText(mTitle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnClick();
            }
        });
        return button;
    }

    protected void runOnClick() {
        // Subclasses can override this to change what a click does. If no app handles the link,
        // startActivity throws ActivityNotFoundException.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLink)));
    }
}
