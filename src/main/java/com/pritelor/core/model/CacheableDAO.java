package com.pritelor.core.model;

import net.sqlcipher.database.SQLiteDatabase;

/** A DAO whose cache is filled from the event database each time it opens. */
public interface CacheableDAO {

    void loadFromDatabase(SQLiteDatabase db);
}
