package com.selbero.azimov.store;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.userData.UserData;
import com.selbero.azimov.util.DatabaseUtil;
import com.selbero.azimov.util.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends who share their schedule with the user, and their events (user-data tables
 * share_schedule_friend and share_schedule_event).
 */
public class ShareMyScheduleStore {

    private static final ShareMyScheduleStore sInstance = new ShareMyScheduleStore();

    public static ShareMyScheduleStore getInstance() {
        return sInstance;
    }

    /** The friends among the given attendee serials. */
    public List<Attendee> getFriendsFrom(List<String> serials) {
        List<Attendee> friends = new ArrayList<>();
        for (String serial : query("SELECT attendee FROM share_schedule_friend WHERE attendee IN ("
                + DatabaseUtil.placeholders(serials.size()) + ")", serials.toArray(new String[0]))) {
            friends.add(new Attendee(Long.parseLong(serial)));
        }
        return friends;
    }

    /** The event database's events on both the friend's schedule and the user's favourites. */
    public SqlQuery getEventsInCommonQuery(Attendee friend) {
        List<String> common = query("SELECT f.event FROM share_schedule_event f JOIN EventFavorites e"
                + " ON e.serial = f.event AND e.active > 0 WHERE f.attendee = ?", friend.toString());
        return new SqlQuery("SELECT serial FROM event WHERE serial IN (" + DatabaseUtil.placeholders(common.size()) + ")",
                common.toArray(new String[0]));
    }

    private static List<String> query(String sql, String... args) {
        return DatabaseUtil.firstColumn(UserData.getInstance().getdb(), sql, args);
    }
}
