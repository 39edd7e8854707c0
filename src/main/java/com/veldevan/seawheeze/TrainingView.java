/*
 * Horizontal row, centered vertically, that inflates the training schedule layout into itself and
 * fills its favorite control and name text from the data object passed to init.
 */
package com.veldevan.seawheeze;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FavoriteView;

/**
 * The view used by trainings.
 */
public class TrainingView extends LinearLayout {

    private final FavoriteView favoriteView;
    private final TextView txtName;

    public TrainingView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setVerticalGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(
                Controller.getContext());

        // Inflating with attachToRoot true adds the layout's content to this view and returns this
        // view, so the lookups below search its new children.
        View item = inflater.inflate(R.layout.section_seawheeze_training_schedule, this, true);

        favoriteView = item.findViewById(R.id.favorite);
        txtName = item.findViewById(R.id.txt_name);
    }

    public void init(DataObject dataObject, Activity activity) {
        // init must follow construction, since the constructor sets no data on either child.
        favoriteView.initFavoriteViewWith(dataObject, "", activity);
        txtName.setText(dataObject.name());
    }
}
