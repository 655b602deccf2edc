/*
 * Gson target for the stored config JSON, holding its infos array.
 */
package com.pridatra.notification.model;

import java.util.List;

public class NotificationConfig {
    public List<NotificationInfo> infos;
}
