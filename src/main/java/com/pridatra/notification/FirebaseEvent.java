/*
 * Logs two Firebase Analytics events: one at notification setup, carrying its flag under enable as
 * the string "true" or "false", and one at each app launch with no params.
 */
package com.pridatra.notification;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent {

    public static void logInitEvent(Context context, boolean ifAddAlarm) {
        Bundle params = new Bundle();
        params.putString("enable", String.valueOf(ifAddAlarm));
        FirebaseAnalytics.getInstance(context).logEvent("sdk_notification_init", params);
    }

    public static void logAppLaunchEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("sdk_app_launch", new Bundle());
    }
}
