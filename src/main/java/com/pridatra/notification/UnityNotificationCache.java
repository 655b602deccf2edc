/*
 * Stores the notification config as a JSON string in shared preferences, parses it with Gson on
 * every read and finds infos by id. cleanNotificationConfig cancels each stored info's alarm
 * before blanking the string, since afterwards the infos can no longer be read. The skip deadline
 * and special tag saved here are read by UnityNotificationManager when an alarm fires.
 */
package com.pridatra.notification;

import android.content.Context;

import com.google.gson.Gson;
import com.pridatra.notification.model.NotificationConfig;
import com.pridatra.notification.model.NotificationInfo;
import com.pridatra.notification.utils.SharedPreferencesUtils;

import java.util.Collections;
import java.util.List;

public class UnityNotificationCache {

    public static UnityNotificationCache getInstance() {
        return UnityNotificationCacheHolder.cache;
    }

    public void saveNotificationConfig(Context context, String config) {
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_config", config);
    }

    public NotificationConfig GetNotificationConfig(Context context) {
        // "" means no config.
        String config = SharedPreferencesUtils.getInstance(context).get("sdk_notification_config", "");
        return config.isEmpty() ? null : new Gson().fromJson(config, NotificationConfig.class);
    }

    public NotificationInfo getNotificationInfo(Context context, int id) {
        // On duplicate ids the first match wins; an empty config or one without infos gives null.
        for (NotificationInfo info : infos(context)) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    public void cleanNotificationConfig(Context context) {
        // Each stored info's alarm is cancelled before the config is dropped.
        for (NotificationInfo info : infos(context)) {
            Alarm.cancelAlarm(context, info);
        }
        saveNotificationConfig(context, "");
    }

    private List<NotificationInfo> infos(Context context) {
        NotificationConfig config = GetNotificationConfig(context);
        // JSON without an infos field leaves the list null, so both cases give an empty list.
        return config == null || config.infos == null ? Collections.emptyList() : config.infos;
    }

    public void addSkipAlarm(Context context, int minute) {
        // Saved as an absolute time: 30 minutes called at 1,000,000 ms gives 1,000,000 + 1,800,000
        // = 2,800,000.
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_skip_until", System.currentTimeMillis() + minute * 60000L);
    }

    public void saveSpecialNotificationConfig(Context context, String tag) {
        SharedPreferencesUtils.getInstance(context).save("sdk_notification_special_tag", tag);
    }

    public void clearSpecialNotificationConfig(Context context) {
        // An empty tag matches no non-empty info tag, so every info with a non-empty tag is hidden
        // again.
        saveSpecialNotificationConfig(context, "");
    }

    private static class UnityNotificationCacheHolder {
        private static UnityNotificationCache cache = new UnityNotificationCache();
    }
}
