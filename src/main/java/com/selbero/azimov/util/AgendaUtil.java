package com.selbero.azimov.util;

import android.content.Context;

import com.pritelor.config.CONFIG;
import com.selbero.azimov.model.userData.EventFavorites;

public class AgendaUtil {

    /** Sets the reminders of the favourite events again when reminders are on. */
    public static void refreshRemindersAndCalendarItems(Context context) {
        if (CONFIG.enableReminders()) {
            EventFavorites.addRemindersOnFreshStart();
        }
    }
}
