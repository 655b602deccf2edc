/*
 * A process-wide singleton that stores notification settings in shared preferences and passes
 * config, skip and special-config work to UnityNotificationCache, which it also reads to schedule
 * one alarm per config entry. It also offers static helpers for the notification and overlay
 * permissions and their settings screens. initNotification writes install time, skip time, enable
 * flag and language, then logs an init event. startNotification reads the cached config and sets
 * alarms only when it holds entries. The settings helpers can open GuideActivity half a second
 * after the settings screen, with a guide_type extra of 1 for notifications or 2 for overlays.
 */
package com.pridatra.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pridatra.notification.guide.GuideActivity;
import com.pridatra.notification.model.NotificationConfig;
import com.pridatra.notification.utils.SharedPreferencesUtils;

public class UnityNotification {

    /**
     * Returns the instance held by the nested holder class, which the JVM creates on first access
     * to that holder, so every call gets the same object.
     */
    public static UnityNotification getInstance() {
        return UnityNotificationHolder.notification;
    }

    /**
     * Install time and skip time are saved directly under sdk_ keys, while the enable flag and
     * language go through the public updaters so they use the same keys as later updates; the init
     * event is logged last, with the enable flag.
     */
    public void initNotification(Context context, String appInstallTime, int skipTime, boolean ifAddAlarm, String languageCode) {
        SharedPreferencesUtils.getInstance(context).save("sdk_app_install_time", appInstallTime);
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_skip_time", skipTime);
        updateEnable(context, ifAddAlarm);
        updateLanguage(context, languageCode);
        FirebaseEvent.logInitEvent(context, ifAddAlarm);
    }

    /**
     * Returns without scheduling anything when no config is cached or its list is empty; otherwise
     * each entry gets its own Alarm.setAlarm call, in list order.
     */
    public void startNotification(Context context) {
        NotificationConfig config = UnityNotificationCache.getInstance().GetNotificationConfig(context);
        if (config == null) {
            return;
        }
        if (config.infos == null || config.infos.size() == 0) {
            return;
        }
        for (int i = 0; i < config.infos.size(); i++) {
            Alarm.setAlarm(context, config.infos.get(i));
        }
    }

    public void updateLanguage(Context context, String languageCode) {
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_language_code", languageCode);
    }

    public void updateEnable(Context context, boolean ifAddAlarm) {
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_enable", ifAddAlarm);
    }

    public void cleanNotifications(Context context) {
        UnityNotificationCache.getInstance().cleanNotificationConfig(context);
    }

    public void logAppLaunch(Context context) {
        UnityNotificationManager.getInstance().handlerAppLaunch(context);
    }

    public void setNotificationConfig(Context context, String config) {
        UnityNotificationCache.getInstance().saveNotificationConfig(context, config);
    }

    public void skipNotification(Context context, int minute) {
        UnityNotificationCache.getInstance().addSkipAlarm(context, minute);
    }

    public void setSpecialNotificationConfig(Context context, String tag) {
        UnityNotificationCache.getInstance().saveSpecialNotificationConfig(context, tag);
    }

    public void clearSpecialNotificationConfig(Context context) {
        UnityNotificationCache.getInstance().clearSpecialNotificationConfig(context);
    }

    /**
     * Below API 33 notifications need no runtime permission, so this reports false there.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS");
        }
        return false;
    }

    /**
     * True when the permission is not granted and the system would not show a rationale, which
     * also holds for a permission that has never been requested.
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Below API 26 nothing happens, because the app notification settings action with the package
     * extra needs API 26.
     */
    public static void openSettings(Context context, boolean showGuide) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        context.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (showGuide) {
            // Show the notification guide on top of the settings screen
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent guideIntent = new Intent(context, GuideActivity.class);
                // guide_type 1 selects the notification guide; the overlay path passes 2.
                guideIntent.putExtra("guide_type", 1);
                // Needed because the context may not be an Activity.
                guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(guideIntent);
            }, 500L);
        }
    }

    /**
     * When overlay permission is already granted, no settings screen or guide is opened.
     */
    public static void openOverlayPermissionSettings(final Context context, boolean showGuide) {
        if (!Settings.canDrawOverlays(context)) {
            context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (showGuide) {
                // Show the overlay guide on top of the settings screen
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent guideIntent = new Intent(context, GuideActivity.class);
                    guideIntent.putExtra("guide_type", 2);
                    guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(guideIntent);
                }, 500L);
            }
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Returns an empty string when no token has been stored under sdk_fcm_token.
     */
    public static String getFirebaseMessageToken(Context context) {
        return SharedPreferencesUtils.getInstance(context).get("sdk_fcm_token", "");
    }

    public static void updateHasPopup(Context context, boolean isHas) {
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_popup", isHas);
    }

    /**
     * From API 33 this checks the runtime permission, from API 26 to 32 it asks whether
     * notifications are enabled for the app, and on older versions it always reports true.
     */
    public static boolean checkHasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ActivityCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            return true;
        }
    }

    private static class UnityNotificationHolder {
        private static UnityNotification notification = new UnityNotification();
    }
}
