/*
 * Schedules a daily wake-up broadcast for each notification info. When the broadcast is received,
 * it has UnityNotificationManager show the info whose id the intent carries. setAlarm and
 * cancelAlarm both build their PendingIntent through pendingIntent, so a cancel matches the alarm
 * set for the same id.
 */
package com.pridatra.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridatra.notification.model.NotificationInfo;

import java.util.Calendar;

public class Alarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra gives -1, which shows nothing unless a stored info has that
        // id.
        UnityNotificationManager.getInstance().showNotification(context, intent.getIntExtra("notification_id", -1));
    }

    public static void setAlarm(Context context, NotificationInfo info) {
        // Daily at info.hour:info.minute local time: today if still ahead, else tomorrow.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, info.hour);
        time.set(Calendar.MINUTE, info.minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // With hour 20, minute 0 and now 21:15, today's 20:00 has passed, so the first trigger is
        // tomorrow at 20:00.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent(context, info));
    }

    public static void cancelAlarm(Context context, NotificationInfo info) {
        context.getSystemService(AlarmManager.class).cancel(pendingIntent(context, info));
    }

    private static PendingIntent pendingIntent(Context context, NotificationInfo info) {
        Intent intent = new Intent(context, Alarm.class).putExtra("notification_id", info.id);
        // The info id as request code gives each info its own alarm, and FLAG_UPDATE_CURRENT
        // refreshes the extra when that id is scheduled again.
        return PendingIntent.getBroadcast(context, info.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
