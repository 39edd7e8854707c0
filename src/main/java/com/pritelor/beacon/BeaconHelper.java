/*
 * Tracks when each beacon action last fired and which venues the in-range actions point to.
 * canTrigger measures against the time that didTrigger stored, and every method is synchronized on
 * the instance.
 */
package com.pritelor.beacon;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.pojo.Nav;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps when each action last triggered (by action id) and the venues that in-range actions link to.
 */
public class BeaconHelper {

    private final Map<String, Long> mTriggerTimes = new LinkedHashMap<>();
    /**
     * Keyed by venue serial, so a venue reached through several actions is kept once, in
     * first-seen order.
     */
    private final Map<Integer, Venue> mVenues = new LinkedHashMap<>();

    public synchronized void inRange(BeaconAction action) {
        Nav nav = action.getNav();
        DataObject linked = nav != null ? nav.obj() : null;
        if (action.isInRange() && linked instanceof Venue) {
            mVenues.put(linked.serial(), (Venue) linked);
        }
    }

    /** Whether the action's trigger frequency has passed since it last triggered. */
    public synchronized boolean canTrigger(BeaconAction action) {
        Long last = mTriggerTimes.get(action.getActionId());
        // Example: with a frequency of 60000 ms and a last trigger 45000 ms ago, this gives false;
        // an action never triggered, or one checked after clearTriggeredActions, gives true.
        return last == null || System.currentTimeMillis() - last >= action.getTriggerFrequencyMilliseconds();
    }

    public synchronized void didTrigger(BeaconAction action) {
        mTriggerTimes.put(action.getActionId(), System.currentTimeMillis());
    }

    public synchronized Map<String, Long> getTriggerTimes() {
        // Returns copies, so callers can iterate while other threads change the maps.
        return new LinkedHashMap<>(mTriggerTimes);
    }

    public synchronized List<Venue> getVenues() {
        return new ArrayList<>(mVenues.values());
    }

    public synchronized int getNumberOfVenuesInRange() {
        return mVenues.size();
    }

    public synchronized void clearTriggeredActions() {
        mTriggerTimes.clear();
    }

    public synchronized void clearInRange() {
        mVenues.clear();
    }
}
