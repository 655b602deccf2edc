/*
 * One daily notification as Gson parses it; absent fields stay 0 or null.
 */
package com.pridatra.notification.model;

public class NotificationInfo {
    public int id;
    public int hour;
    public int minute;
    public String title;
    public String content;
    public String tag;
}
