package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.Database;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * The open event database.
 */
public class SqliteDB {

    private final SQLiteDatabase mDB;

    public SqliteDB(SQLiteDatabase db) {
        mDB = db;
    }

    /**
     * Opens the file, creating it and its folder when missing, and creates the tables of the
     * schema assets/schema/NAME.sql that it does not have yet.
     */
    public static SQLiteDatabase openWithSchema(Context c, File file, String schemaName) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath());
        try (InputStream in = c.getAssets().open("schema/" + schemaName + ".sql")) {
            for (String statement : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            db.close();
            throw new SQLiteException("No schema " + schemaName + ": " + e);
        }
        return db;
    }

    /**
     * A projection column: the column when the open event database's table has it, else the
     * default value, either named alias.
     */
    public static String fieldExistsOrDefaultSql(String table, String column, String defaultValue, String alias) {
        Cursor c = Database.getDB().query("SELECT * FROM " + table + " LIMIT 0", null);
        boolean exists = c.getColumnIndex(column) != -1;
        c.close();
        return (exists ? column : defaultValue) + " AS " + alias;
    }

    public SQLiteDatabase getDatabase() {
        return mDB;
    }

    public Cursor query(String sql, String[] args) {
        return mDB.rawQuery(sql, args);
    }

    public Cursor query(SqlQuery query) {
        return query(query.sql, query.args);
    }

    public void close() {
        mDB.close();
    }
}
