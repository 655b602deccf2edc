/*
 * Drives the library in the order the game would under Robolectric: initialise, store two infos
 * and schedule them. It then sends each scheduled PendingIntent as the alarm manager would and
 * reads the posted notifications. Last it opens the settings and guide and delivers a token. Each
 * step depends on the one before, since alarms exist only after scheduling and notifications only
 * after the main looper runs.
 */
package com.pridatra.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.TextView;

import com.pridatra.notification.guide.GuideActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Date;

// Does the Unity game's part and prints what each call did.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void runAsTheGame() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(game).grantPermissions("android.permission.POST_NOTIFICATIONS");
        UnityNotification unity = UnityNotification.getInstance();
        unity.initNotification(game, "1765000000000", 60, true, "pt");
        // The first info has no minute, so Gson leaves it 0 and it fires at 20:00; the second
        // fires at 12:30.
        unity.setNotificationConfig(game, "{\"infos\":[{\"id\":1,\"hour\":20,\"title\":\"Cards\",\"content\":\"Come back\"},"
                + "{\"id\":2,\"hour\":12,\"minute\":30,\"title\":\"Lunch\",\"content\":\"A game?\"}]}");
        unity.startNotification(game);
        for (ScheduledAlarm alarm : shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The interval is INTERVAL_DAY, 86,400,000 ms, so dividing by 3,600,000 prints 24.
            System.out.println("alarm: " + new Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs() / 3600000 + " h");
            alarm.operation.send();
        }
        // Sent broadcasts reach Alarm.onReceive only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification posted : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("posted: " + shadowOf(posted).getContentTitle() + " / " + shadowOf(posted).getContentText());
        }
        UnityNotification.openSettings(game, true);
        // The first started activity is the settings screen; it is dropped so the next one read is
        // the guide.
        shadowOf(game).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        System.out.println("guide: " + ((TextView) guide.findViewById(R.id.tv_allow_title)).getText());
        Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken("token-1");
        System.out.println("token: " + UnityNotification.getFirebaseMessageToken(game));
    }
}
