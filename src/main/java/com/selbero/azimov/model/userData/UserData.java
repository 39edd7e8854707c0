package com.selbero.azimov.model.userData;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Model;
import com.selbero.azimov.util.SqliteDB;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The user-data database: what the user does, kept in the app folder across event databases.
 */
public class UserData {

    private static final UserData sInstance = new UserData();

    private SQLiteDatabase mDB;

    public static UserData getInstance() {
        return sInstance;
    }

    public synchronized SQLiteDatabase getdb() {
        if (mDB == null) {
            mDB = SqliteDB.openWithSchema(Controller.getContext(),
                    new File(Model.getAppFolder(Controller.getContext()), "userdata.db"), "userdata");
        }
        return mDB;
    }
}
