package com.pritelor.config;

import com.selbero.azimov.Settings;

/**
 * The app's wording from the event database's settings, each with its default.
 */
public class SEMANTICS {

    public static String beaconNotificationTitle() {
        return Settings.get("beacon_notification_title", "Nearby");
    }

    /** Said when nobody is in the session yet; {:column:} templates take the object's values. */
    public static String beaconSessionLiveUserCountFallbackMessage() {
        return Settings.get("beacon_session_live_user_count_fallback_message", "Join {:name:} now");
    }

    public static String getFavoriteConflictAlertMessageFavorite() {
        return Settings.get("favorite_conflict_alert_message_favorite",
                "This was added to your favourites on another device. Keep it?");
    }

    public static String getFavoriteConflictAlertMessageUnfavorite() {
        return Settings.get("favorite_conflict_alert_message_unfavorite",
                "This was removed from your favourites on another device. Remove it here too?");
    }
}
