package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteException (SQLCipher's native libraries cannot load here).
 */
public class SQLiteException extends RuntimeException {

    public SQLiteException(String message) {
        super(message);
    }
}
