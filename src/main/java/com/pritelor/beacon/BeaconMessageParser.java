/*
 * Turns beacon actions into alert navigations, batching actions that arrive close together.
 * createMessage queues a BeaconData and schedules a drain on the message executor after
 * CONFIG.multiMessageDelaySeconds(). The drain either handles a lone action directly or, when
 * several are waiting, posts their silent navs and then one combined fallback alert. An action
 * with text is formatted and then goes down one of two paths. The smart path chains session-live,
 * favorite-sync, radar-user and optional share-schedule calls before counting friends on a
 * background executor; the plain path may fetch a live user count. Every visible alert ends in
 * sendNotificationEvent, which wraps the result in an "/alert" Nav for ReplaceInfoUtil.
 */
package com.pritelor.beacon;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pritelor.config.CONFIG;
import com.pritelor.config.SEMANTICS;
import com.pritelor.core.model.Product;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.collection.AttendeesInSessionLive;
import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.interfaces.OnFinishListenerWithErrorMsg;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Database;
import com.selbero.azimov.model.userData.AttendeeFavorites;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.services.FavoriteSyncApi;
import com.selbero.azimov.services.LinkedIn;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.services.ThreadManager;
import com.selbero.azimov.store.ShareMyScheduleStore;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.SqlQuery;
import com.selbero.azimov.util.Util;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class BeaconMessageParser {

    /**
     * Placeholder in fallback messages, replaced with the number of venues the helper reports as
     * in range.
     */
    public static final String TEMPLATE_BEACON_ACTIVE_COUNT = "{:beacon_active_count:}";
    /**
     * Placeholder replaced with the session-live user count fetched in handleNotification.
     */
    private static final String TEMPLATE_RADAR_COUNT = "{:session_live_user_count:}";
    /**
     * The default is a single-thread scheduler, so drain tasks run one at a time.
     */
    private final ScheduledExecutorService mMessageExecutor;
    private BeaconHelper mBeaconHelper;
    private ReplaceInfoUtil mReplaceInfoUtil;
    /**
     * A Vector, so additions from callers and removal by the drain on the executor thread are
     * synchronized per operation; it holds actions not yet handled.
     */
    private Collection<BeaconData> mWaitingBeaconData = new Vector<>();

    /**
     * Lets callers in the package supply their own executor and ReplaceInfoUtil.
     */
    BeaconMessageParser(BeaconHelper helper, ScheduledExecutorService messageExecutor, ReplaceInfoUtil replaceInfoUtil) {
        mMessageExecutor = messageExecutor;
        this.mBeaconHelper = helper;
        mReplaceInfoUtil = replaceInfoUtil;
    }

    public BeaconMessageParser(BeaconHelper helper) {
        this(helper, Executors.newSingleThreadScheduledExecutor(), new ReplaceInfoUtil());
    }

    /**
     * Each call schedules its own drain, but the first drain to run takes every waiting action, so
     * later drains usually find nothing to do. For example, three actions within the delay produce
     * one fallback alert rather than three.
     */
    public void createMessage(BeaconAction action, String beaconMajor) {
        mWaitingBeaconData.add(new BeaconData(action, beaconMajor));
        mMessageExecutor.schedule(getCreateMessageTask(),
                CONFIG.multiMessageDelaySeconds(), TimeUnit.SECONDS);
    }

    private Runnable getCreateMessageTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Copies before removing, so actions added between these two lines stay queued for
                // a later drain; removal matches these exact instances because BeaconData does not
                // override equals.
                List<BeaconData> messages = new ArrayList<>(mWaitingBeaconData);
                mWaitingBeaconData.removeAll(messages);
                // With more than one action, only silent navs and a single fallback alert are
                // produced, and the individual messages of the batched actions are not sent.
                if (messages.size() > 1) {
                    triggerSilentNotifications(messages);
                    createFallbackMessage(messages);
                } else {
                    // The loop covers zero or one item; zero happens when an earlier drain already
                    // took the entries.
                    for (BeaconData beaconData: messages) {
                        handleMessage(beaconData);
                    }
                }
            }
        };
    }

    /**
     * Only navs with these three paths are posted; other paths and null navs are skipped, and
     * message text is ignored here.
     */
    private void triggerSilentNotifications(List<BeaconData> messages) {
        for (BeaconData message: messages) {
            Nav nav = message.nav;
            if (nav != null) {
                switch (nav.getPath()) {
                    case "/tag_urban_airship":
                    case "/favorite":
                    case "/radar_join":
                        postNav(nav);
                        break;
                }
            }
        }
    }

    /**
     * Picks the first action whose fallback message is non-empty. With three actions whose first
     * two fallbacks are empty, the loop re-reads index 0, then 1, then 2, and stops there; if
     * every fallback is empty it ends on the last action with an empty message, which
     * handleMessage treats as silent.
     */
    private void createFallbackMessage(List<BeaconData> messages) {
        BeaconData fallbackBeaconData = messages.get(0);
        int i = 0;
        fallbackBeaconData.message = fallbackBeaconData.action.getFallbackMessage();
        while (TextUtils.isEmpty(fallbackBeaconData.message) && i < messages.size()) {
            fallbackBeaconData = messages.get(i++);
            fallbackBeaconData.message = fallbackBeaconData.action.getFallbackMessage();
        }

        // The nav is replaced with the fallback deeplink, but dataObject stays the one taken from
        // the action's original nav, so formatting and the smart check still use it.
        fallbackBeaconData.nav = new Nav(URI.create(fallbackBeaconData.action.getFallbackDeeplinkUrl()));
        if (Util.hasValue(fallbackBeaconData.message)) {
            // Example: "{:beacon_active_count:} venues nearby" with 4 venues in range becomes "4
            // venues nearby".
            int numberOfVenues = mBeaconHelper.getNumberOfVenuesInRange();
            fallbackBeaconData.message = fallbackBeaconData.message.replace(TEMPLATE_BEACON_ACTIVE_COUNT, String.valueOf(numberOfVenues));
        }

        handleMessage(fallbackBeaconData);
    }

    private void handleMessage(final BeaconData data) {
        final BeaconAction action = data.action;

        if (TextUtils.isEmpty(data.message)) {
            // If we don't have any message, this might be a silent trigger
            handleSilentMessage(data.nav);
        } else {
            // DataObject values are merged into the text before routing, so later placeholder
            // checks see the formatted message.
            final DataObject dataObject = data.dataObject;
            if (dataObject != null) {
                data.message = dataObject.formatObjectValues(Controller.getContext(), data.message, null, false);
            }

            // The smart path needs a DataObject because it joins that object's session and looks
            // up its radar users.
            if (action.isSmartMessage() && dataObject != null) {
                handleSmartNotification(data);
            } else {
                handleNotification(data);
            }
        }
    }

    private void handleSilentMessage(final Nav nav) {
        if (nav != null) {
            switch (nav.getPath()) {
                case "/tag_urban_airship":
                case "/favorite":
                case "/radar_join":
                    postNav(nav);
                    break;
            }
        }
    }

    /**
     * Each step waits for the previous callback: join the session, sync favorites, fetch radar
     * users, then optionally sync share-schedule friends before counting. A logged-out user, or a
     * failure to fetch radar users, sends the message unchanged instead.
     */
    private void handleSmartNotification(final BeaconData data) {
        SessionLiveApi.getInstance().joinSession(data.dataObject);
        if (AttendeeApi.getInstance().isLoggedIn()) {
            // The success flag is not checked; radar users are fetched whether or not the sync
            // succeeded.
            FavoriteSyncApi.getInstance().syncFavorites(new OnFinishListener() {
                @Override
                public void onFinish(Boolean success) {
                    SessionLiveApi.OnGetRadarUsersListener listener = new SessionLiveApi.OnGetRadarUsersListener() {
                        @Override
                        public void onSuccess(final JSONArray joinedUsersInfo) {
                            if (LinkedIn.isLoggedIn()) {
                                // if user linked his linkedin account, we should sync the share schedule friends
                                // and build the notification for after all done.
                                Product.getInstance().getShareScheduleSource().sync(new OnFinishListenerWithErrorMsg() {
                                    @Override
                                    public void onFinish(Boolean success, String errorMsg) {
                                        // Runs whether the share-schedule sync succeeded or
                                        // failed.
                                        runAfterNetworkCalls(joinedUsersInfo, data);
                                    }
                                });
                            } else {
                                runAfterNetworkCalls(joinedUsersInfo, data);
                            }
                        }

                        @Override
                        public void onFail() {
                            // If getting the joined users failed, fallback to the original message
                            sendNotificationEvent(data);
                        }
                    };
                    SessionLiveApi.getInstance().
                            getRadarUsers(getSessionId(data.dataObject), listener);
                }
            });
        } else {
            // If user isn't logged in, fallback to the original message.
            sendNotificationEvent(data);
        }
    }

    /**
     * Only a message that contains the radar count placeholder and has a DataObject triggers a
     * network call; on failure the count is treated as 0.
     */
    private void handleNotification(final BeaconData data) {
        if (data.message != null && data.message.contains(TEMPLATE_RADAR_COUNT)
                && data.dataObject != null) {
            SessionLiveApi.getInstance().getSessionLiveInfo(data.dataObject, new SessionLiveApi.OnSessionLiveInfoListener() {
                @Override
                public void onSessionLiveInfo(int userCounts, int messagesCount, int pollsCount) {
                    replaceUserCountInMessage(userCounts, data);
                    sendNotificationEvent(data);
                }

                @Override
                public void onFailed() {
                    replaceUserCountInMessage(0, data);
                    sendNotificationEvent(data);
                }
            });
        } else {
            // No need to get joined users count if no message to replace
            sendNotificationEvent(data);
        }
    }

    /**
     * A positive count is substituted in place, while zero or less discards the original text for
     * the configured fallback message, formatted with the DataObject. Example:
     * "{:session_live_user_count:} here now" with 5 becomes "5 here now", while 0 yields the
     * formatted fallback.
     */
    private void replaceUserCountInMessage(int userCounts, BeaconData data) {
        String newMessage;
        if (userCounts > 0) {
            newMessage = data.message.replace(TEMPLATE_RADAR_COUNT, Integer.toString(userCounts));
        } else {
            newMessage = SEMANTICS.beaconSessionLiveUserCountFallbackMessage();
            newMessage = data.dataObject.formatObjectValues(Controller.getContext(), newMessage, null, false);
        }

        data.message = newMessage;
    }

    /**
     * Moves the database queries off the callback thread onto ThreadManager's executor.
     */
    private void runAfterNetworkCalls(final JSONArray joinedUsersInfo, final BeaconData data) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AttendeesInSessionLive attendeesInSessionLive = new AttendeesInSessionLive(joinedUsersInfo);
                List<String> radarAttendees = attendeesInSessionLive.getSerialsOfJoinedAttendees();
                List<Attendee> socialFriendsInRadar = ShareMyScheduleStore.getInstance().getFriendsFrom(radarAttendees);
                // Starts as the number of friends present on the radar, even though only those
                // sharing events are named later.
                int numberToCount = socialFriendsInRadar.size();
                // Find the social friends in radar that have events in common with the user
                List<Attendee> messageFriends = new ArrayList<>();
                for (int i = 0; i < socialFriendsInRadar.size(); ++i) {
                    Attendee friend = socialFriendsInRadar.get(i);
                    SqlQuery query = ShareMyScheduleStore.getInstance().getEventsInCommonQuery(friend);
                    // Runs one query per friend; a friend counts as sharing an event when the
                    // cursor has at least one row, and each cursor is closed before the next
                    // query.
                    Cursor cursor = Database.getDB().query(query);
                    if (cursor.getCount() > 0) {
                        messageFriends.add(friend);
                    }
                    cursor.close();
                }
                // Example: two friends on the radar with no shared events, and favorites "a,b,c"
                // of which a and c are on the radar, give a count of 4 and an empty name list.
                if (messageFriends.isEmpty()) {
                    // If no social friend has events in common, also count the favorited attendees in radar
                    String favorites = AttendeeFavorites.getActiveAttendeesNotIn(TextUtils.join(",",
                            socialFriendsInRadar));
                    for (String attendeeSerial : favorites.split(",")) {
                        if (radarAttendees.contains(attendeeSerial)) {
                            numberToCount++;
                        }
                    }
                }

                // Example: three friends on the radar with one sharing events yields a count of 3
                // and one name.
                buildNotification(numberToCount, messageFriends, data);
            }
        });
    }

    private String getSessionId(DataObject dataObject) {
        return SessionLiveApi.getSessionIdByDataObject(dataObject);
    }

    /**
     * With no named friends, the message is replaced only when the count is positive, otherwise
     * the earlier message is kept. With named friends, the quantity string uses the full count and
     * the list of names.
     */
    protected void buildNotification(int socialCount, List<Attendee> attendeesWithInTime, BeaconData data) {
        String dataObjectName = data.dataObject.name();
        if (attendeesWithInTime.isEmpty()) {
            if (socialCount > 0) {
                data.message = Controller.getContext().getResources().getQuantityString(R.plurals.beacon_message_social_in_area, socialCount, socialCount, dataObjectName);
            }

        } else {
            String names = Util.createNameList(attendeesWithInTime);
            data.message = Controller.getContext().getResources().getQuantityString(R.plurals.beacon_message_social_shared, socialCount, socialCount, names);
        }

        sendNotificationEvent(data);
    }

    private void sendNotificationEvent(BeaconData beaconData) {
        // Wraps the result: the beacon's own nav is carried as a string (null when absent),
        // alongside the message, the fixed title, the action's background flag and the beacon
        // major.
        Nav nav = new Nav("/alert");
        Nav beaconNav = beaconData.nav;
        nav.setAlertNav(beaconNav == null ? null : beaconNav.toString());
        nav.setAlertMessage(beaconData.message);
        nav.setAlertTitle(SEMANTICS.beaconNotificationTitle());
        nav.setAlertBackgroundEnabled(beaconData.action.isBackgroundModeEnabled());
        nav.setBeaconMajor(beaconData.beaconMajor);
        postNav(nav);
    }

    private void postNav(Nav nav) {
        mReplaceInfoUtil.postNav(nav, false);
    }

    /**
     * Snapshot of one triggered action. Message and nav start from the action and are overwritten
     * during handling, while dataObject is fixed at construction from the action's nav.
     */
    private class BeaconData {
        final String beaconMajor;
        @NonNull
        final BeaconAction action;
        String message;
        private Nav nav;
        final DataObject dataObject;

        public BeaconData(@NonNull BeaconAction action, String beaconMajor) {
            this.action = action;
            this.beaconMajor = beaconMajor;
            message = action.getMessage();
            nav = action.getNav();
            if (nav != null) {
                dataObject = nav.obj();
            } else {
                dataObject = null;
            }
        }
    }
}
