/*
 * Lists training events from a cursor whose first column holds each event's serial, building an
 * Event from that serial and showing it in a TrainingView.
 */
package com.veldevan.seawheeze;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.selbero.azimov.model.Event;

/**
 * Adapter showing training events.
 */
public class TrainingAdapter extends CursorAdapter {

    private final Activity mActivity;

    /**
     * Simple constructor.
     *
     * @param c Cursor to use
     */
    public TrainingAdapter(Activity activity, Cursor c) {
        // Flags of 0 turn off auto-requery and content observer registration, so the list changes
        // only when the cursor is changed or swapped.
        super(activity, c, 0);

        mActivity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new TrainingView(context);
    }

    @Override
    public Event getItem(int position) {
        // A new Event is built from the row's serial on each call, not cached; a null row from
        // super gives null.
        Cursor cursor = (Cursor) super.getItem(position);
        if (cursor != null) {
            int serial = cursor.getInt(0);
            return new Event(serial);
        }
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int serial = cursor.getInt(0);

        Event event = new Event(serial);
        TrainingView trainingView = (TrainingView) view;
        trainingView.init(event, mActivity);
    }
}
