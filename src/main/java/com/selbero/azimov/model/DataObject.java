package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A row of the event database, found by its serial and read when first asked for.
 */
public abstract class DataObject {

    private static final Pattern TEMPLATE = Pattern.compile("\\{:(\\w+):\\}");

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
    public String get(String column) {
        return row().get(column);
    }

    /**
     * Fills each {:column:} of the template from this object's row, or from the extra values;
     * any other {:…:} template stays.
     */
    public String formatObjectValues(Context context, String template, Map<String, String> extraValues, boolean urlEncode) {
        Matcher matcher = TEMPLATE.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Map<String, String> values = extraValues != null && extraValues.containsKey(name) ? extraValues : row();
            String value = matcher.group();
            if (values.containsKey(name)) {
                value = values.get(name) == null ? "" : values.get(name);
                value = urlEncode ? Uri.encode(value) : value;
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private synchronized Map<String, String> row() {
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
        return mRow;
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
