package com.selbero.azimov.util;

import android.database.Cursor;

public class DatabaseUtil {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
