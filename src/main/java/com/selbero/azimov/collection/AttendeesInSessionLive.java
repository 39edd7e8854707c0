package com.selbero.azimov.collection;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The attendees that joined a live session, as its radar lists them ({"serial": …} each). */
public class AttendeesInSessionLive {

    private final JSONArray mJoined;

    public AttendeesInSessionLive(JSONArray joined) {
        mJoined = joined;
    }

    public List<String> getSerialsOfJoinedAttendees() {
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < mJoined.length(); i++) {
            serials.add(mJoined.optJSONObject(i).optString("serial"));
        }
        return serials;
    }
}
