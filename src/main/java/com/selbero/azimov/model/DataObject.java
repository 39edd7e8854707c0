package com.selbero.azimov.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the event database, found by its serial and read when first asked for.
 */
public abstract class DataObject {

    protected final long mSerial;
    private Map<String, String> mRow;

    protected DataObject(long serial) {
        mSerial = serial;
    }

    protected abstract String getTable();

    protected String[] getProjection() {
        return new String[]{"*"};
    }

    public int serial() {
        return (int) mSerial;
    }

    /** The column's value in this object's row; null when there is none. */
    public synchronized String get(String column) {
        if (mRow == null) {
            mRow = new HashMap<>();
            Cursor c = Database.getDB().query("SELECT " + TextUtils.join(",", getProjection())
                    + " FROM " + getTable() + " WHERE serial = ?", new String[]{toString()});
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    mRow.put(c.getColumnName(i), c.getString(i));
                }
            }
            c.close();
        }
        return mRow.get(column);
    }

    public String name() {
        return get("name");
    }

    public String getDetailsDisplayType() {
        return get("details_display_type");
    }

    /** Above 0 for a favourite; objects that cannot be favourites never are. */
    public int getFavoriteStatus() {
        return 0;
    }

    /** The serial, so that lists of objects join into SQL. */
    @Override
    public String toString() {
        return String.valueOf(mSerial);
    }
}
