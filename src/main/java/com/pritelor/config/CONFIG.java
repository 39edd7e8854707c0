package com.pritelor.config;

import com.selbero.azimov.Settings;

/**
 * Feature switches from the event database's settings, each with its default.
 */
public class CONFIG {

    public static boolean beaconAllEnable() {
        return Settings.getBoolean("beacon_all_enable", false);
    }

    /** How long beacon messages wait to be sent together. */
    public static int multiMessageDelaySeconds() {
        return Integer.parseInt(Settings.get("multi_message_delay_seconds", "5"));
    }

    /** The profile tiles as a JSON array; empty for the default tiles. */
    public static String myProfileTile() {
        return Settings.get("my_profile_tile", "");
    }

    public static boolean myProfileShowSettings() {
        return Settings.getBoolean("my_profile_show_settings", true);
    }

    public static boolean myProfileShowSettingsInTopBar() {
        return Settings.getBoolean("my_profile_show_settings_in_top_bar", false);
    }

    public static boolean enableReminders() {
        return Settings.getBoolean("enable_reminders", false);
    }

    public static boolean googleAnalyticsUserIdTrackingSettingDefault() {
        return Settings.getBoolean("google_analytics_user_id_opted_out", false);
    }
}
