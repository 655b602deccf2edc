/*
 * Checks the notification flow under Robolectric against the game's activity. It covers
 * scheduling, posting and cleaning, each rule that hides a post, the overlay popup, the settings
 * guides, the token and the permission checks. setUp gives every test the same enabled,
 * es-language setup with two infos. fire restarts from no posted notifications, then schedules and
 * sends every alarm, so each test counts what one firing posts.
 */
package com.pridatra.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.notification.guide.GuideActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationTest {

    private final UnityNotification unity = UnityNotification.getInstance();
    private UnityPlayerActivity game;
    private ShadowNotificationManager posted;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        posted = shadowOf(game.getSystemService(NotificationManager.class));
        unity.initNotification(game, "0", 0, true, "es");
        // Info 1 has no minute, so it fires at 20:00. Info 2 has no content and carries the tag
        // weekend, so it posts only while that tag is the special tag.
        unity.setNotificationConfig(game, "{\"infos\":[{\"id\":1,\"hour\":20,\"title\":\"Daily\",\"content\":\"Come\"},"
                + "{\"id\":2,\"hour\":9,\"minute\":30,\"title\":\"Weekend\",\"tag\":\"weekend\"}]}");
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    // Schedules the config, fires the alarms as the system would and counts the posts.
    private int fire() throws Exception {
        // Cancelling first keeps posts from an earlier fire out of the count.
        game.getSystemService(NotificationManager.class).cancelAll();
        unity.startNotification(game);
        for (ScheduledAlarm alarm : alarms()) {
            alarm.operation.send();
        }
        // Sent broadcasts run Alarm.onReceive only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return posted.size();
    }

    @Test
    public void schedulesShowsAndCleans() throws Exception {
        unity.startNotification(game);
        assertEquals(2, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            // Each first trigger falls within the next day: today if the time is still ahead, else
            // tomorrow.
            long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
            assertTrue(wait > 0 && wait <= alarm.getIntervalMs() && alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY);
            // The formatted time, padded with spaces, must be one of the two configured times; the
            // spaces stop 0:00 from matching inside 20:00.
            assertTrue(" 20:00 9:30 ".contains(new SimpleDateFormat(" H:mm ").format(alarm.getTriggerAtMs())));
        }
        // Only info 1 posts: info 2 is tagged and no special tag is set yet.
        assertEquals(1, fire());
        Notification notification = posted.getNotification(1);
        assertEquals("Daily Come", shadowOf(notification).getContentTitle() + " " + shadowOf(notification).getContentText());
        // Applying the RemoteViews inflates the custom view so the button image chosen for es can
        // be checked.
        ImageView button = notification.contentView.apply(game, new FrameLayout(game)).findViewById(R.id.iv_btn);
        assertEquals(R.drawable.playnow_es, shadowOf(button.getDrawable()).getCreatedFromResId());
        unity.logAppLaunch(game);
        assertEquals(0, posted.size());
        // With the config cleaned, scheduling finds no infos and sets no alarm.
        unity.cleanNotifications(game);
        unity.startNotification(game);
        assertEquals(0, alarms().size());
    }

    @Test
    public void eachRuleHidesNotification() throws Exception {
        unity.updateEnable(game, false);
        assertEquals(0, fire());
        // The current time passed with 60 puts the firing inside the post-install skip window.
        unity.initNotification(game, "" + System.currentTimeMillis(), 60, true, "en");
        assertEquals(0, fire());
        unity.initNotification(game, "0", 0, true, "en");
        unity.skipNotification(game, 60);
        assertEquals(0, fire());
        // A 0-minute skip sets the deadline to the moment of the call, which has passed when fire
        // runs.
        unity.skipNotification(game, 0);
        unity.setSpecialNotificationConfig(game, "weekend");
        // With weekend as the special tag, both infos post.
        assertEquals(2, fire());
        unity.clearSpecialNotificationConfig(game);
        assertEquals(1, fire());
    }

    // The game is only created: each window is a popup.
    private List<View> popups() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    @Test
    public void popupNeedsOverlayPermissionAndOpensGame() throws Exception {
        // The popup flag is on but overlay drawing is not yet allowed, so this fire adds no
        // window.
        UnityNotification.updateHasPopup(game, true);
        fire();
        assertEquals(0, popups().size());
        ShadowSettings.setCanDrawOverlays(true);
        fire();
        popups().get(0).findViewById(R.id.iv_close).performClick();
        assertEquals(0, popups().size());
        fire();
        // Tapping the popup removes it and starts the launch intent, which resolves to
        // UnityPlayerActivity here.
        popups().get(0).performClick();
        assertEquals(0, popups().size());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    // Checks the settings opened, then opens the guide, taps it and gives its title.
    private String guide(String settingsAction) {
        // The settings screen is started first; the guide start is read only after the main
        // looper's tasks run.
        assertEquals(settingsAction, shadowOf(game).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.fl_guide).performClick();
        assertTrue(guide.isFinishing());
        return ((TextView) guide.findViewById(R.id.tv_allow_title)).getText().toString();
    }

    @Test
    public void settingsOpenWithTheirGuides() {
        UnityNotification.openSettings(game.getApplication(), true);
        assertEquals(game.getString(R.string.text_allow_title), guide("android.settings.APP_NOTIFICATION_SETTINGS"));
        UnityNotification.openOverlayPermissionSettings(game.getApplication(), true);
        assertEquals(game.getString(R.string.text_allow_pop_title), guide("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
    }

    @Test
    public void tokenFromServiceIsReturned() {
        // Before any token arrives, the getter gives an empty string.
        assertEquals("", UnityNotification.getFirebaseMessageToken(game));
        Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", UnityNotification.getFirebaseMessageToken(game));
    }

    @Test
    public void permissionChecksAnswerFromGrants() {
        String permission = "android.permission.POST_NOTIFICATIONS";
        // Without a grant, the permission counts as permanently denied, and overlay drawing is
        // off.
        assertTrue(UnityNotification.isPermissionPermanentlyDenied(game, permission) && !UnityNotification.hasOverlayPermission(game));
        shadowOf(game).grantPermissions(permission);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(UnityNotification.checkHasNotificationPermission(game) && UnityNotification.hasOverlayPermission(game));
        // With overlay drawing already allowed, opening its settings starts no activity.
        UnityNotification.openOverlayPermissionSettings(game, true);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
