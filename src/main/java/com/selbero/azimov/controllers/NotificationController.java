/*
 * Listens for the bus's dead events, which Otto posts when an event has no subscriber. It keeps
 * only /alert navs flagged alert_background "1" and posts each one as a notification that opens
 * the intro activity.
 */
package com.selbero.azimov.controllers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.pojo.Nav;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

/**
 * Shows as a system notification each background-mode /alert nav that no resumed screen's
 * DialogController takes; a tap opens the app.
 */
public class NotificationController {

    private static final String CHANNEL = "alerts";

    private final Context mContext;
    private int mLastId;

    public NotificationController(Context context) {
        mContext = context;
    }

    @Subscribe
    public void onDeadEvent(DeadEvent dead) {
        if (!(dead.event instanceof Nav)) {
            return;
        }
        Nav nav = (Nav) dead.event;
        // Alerts without the flag, or with any value other than "1", are dropped.
        if (!"/alert".equals(nav.getPath()) || !"1".equals(nav.get("alert_background"))) {
            return;
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; repeating the call with the same id does not make a
        // second channel, so it runs on every alert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(mContext, 0,
                new Intent(mContext, LoaderIntroActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The id grows by one per alert, starting at 1, so a new notification never replaces an
        // earlier one in this process.
        manager.notify(++mLastId, new NotificationCompat.Builder(mContext, CHANNEL)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(nav.get("alert_title"))
                .setContentText(nav.get("alert_message"))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
