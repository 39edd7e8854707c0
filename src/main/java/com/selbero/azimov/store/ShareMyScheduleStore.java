package com.selbero.azimov.store;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.userData.UserData;
import com.selbero.azimov.util.SqlQuery;

import java.util.ArrayList;
import java.util.Collections;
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
                + placeholders(serials.size()) + ")", serials.toArray(new String[0]))) {
            friends.add(new Attendee(Long.parseLong(serial)));
        }
        return friends;
    }

    /** The event database's events on both the friend's schedule and the user's favourites. */
    public SqlQuery getEventsInCommonQuery(Attendee friend) {
        List<String> common = query("SELECT f.event FROM share_schedule_event f JOIN EventFavorites e"
                + " ON e.serial = f.event AND e.active > 0 WHERE f.attendee = ?", friend.toString());
        return new SqlQuery("SELECT serial FROM event WHERE serial IN (" + placeholders(common.size()) + ")",
                common.toArray(new String[0]));
    }

    private static String placeholders(int count) {
        return TextUtils.join(",", Collections.nCopies(count, "?"));
    }

    private static List<String> query(String sql, String... args) {
        List<String> values = new ArrayList<>();
        Cursor c = UserData.getInstance().getdb().rawQuery(sql, args);
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }
}
