/*
 * Runs a SQL query against the event database on the loader's background thread and delivers the
 * resulting cursor.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.selbero.azimov.model.Database;

/** Loads a query of the event database. */
public class SqlCursorLoader extends AsyncTaskLoader<Cursor> {

    private final String mSql;
    private final String[] mArgs;

    public SqlCursorLoader(Context context, String sql, String[] args) {
        super(context);
        mSql = sql;
        mArgs = args;
    }

    @Override
    public Cursor loadInBackground() {
        // Database.getDB() is read when loading starts, so the query runs on whichever database is
        // open at that moment.
        return Database.getDB().query(mSql, mArgs);
    }
}
