/*
 * Wraps the private preferences file sdk_notification behind typed save and get overloads, shared
 * through one static instance. Saves go through apply, and each get returns the given default when
 * the key is absent.
 */
package com.pridatra.notification.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * Replaced only when a caller's application context differs from the stored one.
     */
    private static SharedPreferencesUtils instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("sdk_notification", Context.MODE_PRIVATE);
    }

    // One instance on the application context.
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        // Keeping the application context rather than the caller's activity or service stops the
        // static field from holding a short-lived component.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SharedPreferencesUtils(appContext);
        }
        return instance;
    }

    public void save(String key, String value) {
        // apply writes to disk later, yet a following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
