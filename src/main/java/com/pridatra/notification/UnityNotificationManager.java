/*
 * Posts a notification when an alarm fires and clears this app's notifications at launch.
 * showNotification checks flags in shared preferences and looks the info up through
 * UnityNotificationCache. It then posts a custom-view notification that opens the app's launch
 * activity. When the popup flag is set and overlay drawing is allowed, it also adds a floating
 * window through showPopup. All settings live in the preferences, and the singleton holds no
 * state.
 */
package com.pridatra.notification;

import static android.view.WindowManager.LayoutParams.*;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pridatra.notification.model.NotificationInfo;
import com.pridatra.notification.utils.SharedPreferencesUtils;

public class UnityNotificationManager {

    /**
     * Serves as both the channel id and its user-visible name.
     */
    private static final String CHANNEL_ID = "sdk_notification";

    public static UnityNotificationManager getInstance() {
        return UnityNotificationManagerHolder.manager;
    }

    public void handlerAppLaunch(Context context) {
        // Clears every notification this app has posted, from any earlier alarm, before logging
        // the launch.
        NotificationManagerCompat.from(context).cancelAll();
        FirebaseEvent.logAppLaunchEvent(context);
    }

    public void showNotification(Context context, int id) {
        // Nothing shows while disabled, in the first skip-time minutes after install, or during a skip.
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context);
        long now = System.currentTimeMillis();
        long installTime = Long.parseLong(preferences.get("sdk_app_install_time", "0"));
        // With install time 1,000,000 and skip time 60, posts stay hidden until 1,000,000 + 60 ×
        // 60,000 = 4,600,000 ms. With no stored install time it counts as 0, so that window is
        // long past.
        if (!preferences.get("sdk_notification_enable", false)
                || now < installTime + preferences.get("sdk_notification_skip_time", 0) * 60000L
                || now < preferences.get("sdk_notification_skip_until", 0L)) {
            return;
        }
        // Nor for an unknown id, or a tagged info whose tag is not the special tag.
        NotificationInfo info = UnityNotificationCache.getInstance().getNotificationInfo(context, id);
        // Untagged infos always pass. For example, an info tagged weekend shows only while the
        // special tag is weekend, and the empty special tag hides every info with a non-empty tag.
        if (info == null || info.tag != null && !info.tag.equals(preferences.get("sdk_notification_special_tag", ""))) {
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The info id as request code keeps a separate PendingIntent for each notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, info.id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // es and pt have their own button; any other language gets the English one.
        String language = preferences.get("sdk_notification_language_code", "");
        int button = "es".equals(language) ? R.drawable.playnow_es : "pt".equals(language) ? R.drawable.playnow_pt : R.drawable.playnow_en;
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_notification);
        view.setTextViewText(R.id.tv_notification_title, info.title);
        view.setTextViewText(R.id.tv_notification_message, info.content);
        view.setImageViewResource(R.id.iv_btn, button);
        // Creating a channel whose id already exists leaves a single channel, so repeating this on
        // every post adds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setCustomContentView(view)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting with the info id replaces the earlier notification of the same info instead of
        // stacking a second one.
        NotificationManagerCompat.from(context).notify(info.id, notification);
        // Without either the popup flag or overlay permission, only the notification appears.
        if (preferences.get("sdk_notification_popup", false) && Settings.canDrawOverlays(context)) {
            showPopup(context, info, launchIntent);
        }
    }

    /**
     * Inflates the overlay without a parent and adds it as a full-width window as tall as its
     * content; FLAG_NOT_FOCUSABLE leaves key input with the windows behind. Both listeners capture
     * this popup view, so each removes only it.
     */
    private static void showPopup(Context context, NotificationInfo info, Intent launchIntent) {
        // Close removes the popup; a tap on it removes it and opens the game.
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        View popup = LayoutInflater.from(context).inflate(R.layout.overlay_window, null);
        ((TextView) popup.findViewById(R.id.tv_notification_title)).setText(info.title);
        ((TextView) popup.findViewById(R.id.tv_notification_message)).setText(info.content);
        popup.findViewById(R.id.iv_close).setOnClickListener(v -> windowManager.removeView(popup));
        popup.setOnClickListener(v -> {
            windowManager.removeView(popup);
            context.startActivity(launchIntent);
        });
        // TYPE_APPLICATION_OVERLAY is there from API 26; TYPE_PHONE before it.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE;
        windowManager.addView(popup, new WindowManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT, type, FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    private static class UnityNotificationManagerHolder {
        private static UnityNotificationManager manager = new UnityNotificationManager();
    }
}
