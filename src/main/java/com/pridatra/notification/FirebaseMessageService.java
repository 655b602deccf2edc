/*
 * Saves each new Firebase Cloud Messaging token under sdk_fcm_token, replacing the previous one.
 */
package com.pridatra.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pridatra.notification.utils.SharedPreferencesUtils;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPreferencesUtils.getInstance(this).save("sdk_fcm_token", token);
    }
}
