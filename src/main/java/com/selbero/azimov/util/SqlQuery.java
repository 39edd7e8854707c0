/*
 * Pairs a SQL string with its positional parameters so that a query can be passed around and run
 * as one unit.
 */
package com.selbero.azimov.util;

/** SQL with its parameters. */
public class SqlQuery {

    public final String sql;
    public final String[] args;

    public SqlQuery(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }
}
