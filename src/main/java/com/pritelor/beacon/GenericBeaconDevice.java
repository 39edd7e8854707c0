/*
 * Exposes a beacon's serial and major, and looks up its actions each time they are asked for by
 * matching the link table's action serials against the cached action DAO.
 */
package com.pritelor.beacon;

import android.database.Cursor;

import com.selbero.azimov.model.Database;

import java.util.HashSet;
import java.util.Set;

/**
 * A beacon_device row; its actions are those the beacon_device_action table links to it.
 */
public class GenericBeaconDevice implements BeaconDevice {

    private final BeaconDAOFactory mFactory;
    private final String mSerial;
    private final String mMajor;

    public GenericBeaconDevice(BeaconDAOFactory factory, String serial, String major, String minor,
                               String label, String originalSerial) {
        mFactory = factory;
        mSerial = serial;
        mMajor = major;
    }

    @Override
    public String getSerial() {
        return mSerial;
    }

    @Override
    public String getMajor() {
        return mMajor;
    }

    @Override
    public Set<BeaconAction> getActions() {
        Set<BeaconAction> actions = new HashSet<>();
        // Queried fresh on each call, so the links come from whatever event database is open;
        // nothing is cached here.
        Cursor c = Database.getDB().query("SELECT action_serial FROM beacon_device_action WHERE device_serial = ?",
                new String[]{mSerial});
        while (c.moveToNext()) {
            BeaconAction action = mFactory.getBeaconActionDAO().get(c.getString(0));
            // Serials missing from the action DAO's cache are dropped rather than returned as
            // null.
            if (action != null) {
                actions.add(action);
            }
        }
        c.close();
        return actions;
    }
}
