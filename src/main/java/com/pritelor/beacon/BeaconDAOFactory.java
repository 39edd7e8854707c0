/*
 * Creates one beacon DAO and one action DAO, and refills both from an opened database, actions
 * first.
 */
package com.pritelor.beacon;

import net.sqlcipher.database.SQLiteDatabase;

/** Holds the beacon DAOs. */
public class BeaconDAOFactory {

    /**
     * The beacon DAO is handed this factory and, through it, the action DAO.
     */
    private final BeaconDAO mBeaconDAO = new BeaconDAO(this);
    private final BeaconActionDAO mBeaconActionDAO = new BeaconActionDAO();

    public BeaconDAO getBeaconDAO() {
        return mBeaconDAO;
    }

    public BeaconActionDAO getBeaconActionDAO() {
        return mBeaconActionDAO;
    }

    public void loadFromDatabase(SQLiteDatabase db) {
        mBeaconActionDAO.loadFromDatabase(db);
        mBeaconDAO.loadFromDatabase(db);
    }
}
