package com.veldevan.seawheeze;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.selbero.azimov.model.Database;

/**
 * The training events (details display type "w"), each with its name and favourite.
 */
public class TrainingList_Fragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new TrainingAdapter(getActivity(), Database.getDB().query(
                "SELECT serial AS _id FROM event WHERE details_display_type = ? ORDER BY start, serial",
                new String[]{"w"})));
    }
}
