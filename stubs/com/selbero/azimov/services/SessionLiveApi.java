package com.selbero.azimov.services;

import com.selbero.azimov.model.DataObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the session-live server: who joined which session is kept on this machine. A
 * session nobody joined is unknown to it, and asking about one fails.
 */
public class SessionLiveApi {

    private static final SessionLiveApi sInstance = new SessionLiveApi();

    private final Map<String, Set<Long>> mJoined = new HashMap<>();

    public interface OnGetRadarUsersListener {
        void onSuccess(JSONArray joinedUsersInfo);

        void onFail();
    }

    public interface OnSessionLiveInfoListener {
        void onSessionLiveInfo(int userCounts, int messagesCount, int pollsCount);

        void onFailed();
    }

    public static SessionLiveApi getInstance() {
        return sInstance;
    }

    public static String getSessionIdByDataObject(DataObject dataObject) {
        return dataObject.getClass().getSimpleName() + "-" + dataObject.serial();
    }

    /** The attendee who is logged in (0 when nobody is) joins the object's session. */
    public synchronized void joinSession(DataObject dataObject) {
        String session = getSessionIdByDataObject(dataObject);
        if (!mJoined.containsKey(session)) {
            mJoined.put(session, new LinkedHashSet<Long>());
        }
        mJoined.get(session).add(AttendeeApi.getInstance().getCurrentAttendeeId());
    }

    /** The signed-in attendees who joined: [{"serial": …}, …]. */
    public synchronized void getRadarUsers(String sessionId, OnGetRadarUsersListener listener) {
        if (!mJoined.containsKey(sessionId)) {
            listener.onFail();
            return;
        }
        JSONArray users = new JSONArray();
        try {
            for (long attendee : mJoined.get(sessionId)) {
                if (attendee > 0) {
                    users.put(new JSONObject().put("serial", String.valueOf(attendee)));
                }
            }
        } catch (JSONException e) {
            listener.onFail();
            return;
        }
        listener.onSuccess(users);
    }

    public synchronized void getSessionLiveInfo(DataObject dataObject, OnSessionLiveInfoListener listener) {
        Set<Long> joined = mJoined.get(getSessionIdByDataObject(dataObject));
        if (joined == null) {
            listener.onFailed();
        } else {
            listener.onSessionLiveInfo(joined.size(), 0, 0);
        }
    }
}
