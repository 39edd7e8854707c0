package com.pritelor.config;

import com.selbero.azimov.Settings;

/**
 * Feature switches from the event database's settings, each with its default.
 */
public class CONFIG {

    public static boolean beaconAllEnable() {
        return Settings.getBoolean("beacon_all_enable", false);
    }

    public static boolean enableReminders() {
        return Settings.getBoolean("enable_reminders", false);
    }

    public static boolean googleAnalyticsUserIdTrackingSettingDefault() {
        return Settings.getBoolean("google_analytics_user_id_opted_out", false);
    }
}
