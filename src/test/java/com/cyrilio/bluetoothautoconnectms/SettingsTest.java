/*
 * Exercises SettingActivity. The shortcuts switch posts or removes an ongoing notification with id
 * 1122 whose tap targets are broadcasts to Notification_Receiver. The quick switch stores yes or
 * no under quicknoti through SharedPrefUtils, and three settings rows start a share chooser, a
 * Play Store link and a view intent. A second activity built afterwards must show both switches as
 * the first one left them, so their state is read from storage at setup.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.Notification_Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchesPostTheShortcutsAndStoreQuickNotificationAndTheLinksSendTheirIntents() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        Switch shortcuts = settings.findViewById(R.id.switch_noti);
        Switch quick = settings.findViewById(R.id.switch_garb);
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        // Defaults before any stored choice: shortcuts on, quick notification off.
        assertTrue(shortcuts.isChecked());
        assertFalse(quick.isChecked());

        // The first click turns shortcuts off, which leaves no notification 1122; the second turns
        // them back on and posts it with the ongoing flag.
        shortcuts.performClick();
        assertNull(shadowOf(notifications).getNotification(1122));
        shortcuts.performClick();
        Notification posted = shadowOf(notifications).getNotification(1122);
        assertNotNull(posted);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The tap targets: scan (100), Bluetooth (400), paired list (500) and settings (800).
        for (int requestCode : new int[]{100, 400, 500, 800}) {
            // FLAG_NO_CREATE makes getBroadcast return null instead of creating one, so a non-null
            // result proves the switch registered a PendingIntent with that request code; extras
            // are ignored when matching, so only the code and the receiver must agree.
            assertNotNull(PendingIntent.getBroadcast(settings, requestCode, new Intent(settings, Notification_Receiver.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));
        }

        quick.performClick();
        // The quick switch's state is stored as the string yes, not as a boolean.
        assertEquals("yes", SharedPrefUtils.getData(settings, "quicknoti"));

        settings.findViewById(R.id.setting3).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        // setting3 wraps an ACTION_SEND in a chooser, so the shared text is read from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cyrilio.bluetoothautoconnectms"));
        settings.findViewById(R.id.setting2).performClick();
        // setting2 opens the store page as a plain http link carried in the intent's data.
        assertEquals("http://play.google.com/store/apps/details?id=com.cyrilio.bluetoothautoconnectms",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.setting5).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

        // Both switches come back as they were left.
        shortcuts.performClick();
        // The new instance reads both states at setup: shortcuts were clicked off just above, and
        // quick was left on.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.switch_noti)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_garb)).isChecked());
        ((Switch) again.findViewById(R.id.switch_garb)).performClick();
        // Read through the first activity's context, so the value written by the second instance
        // must land in the same storage.
        assertEquals("no", SharedPrefUtils.getData(settings, "quicknoti"));
        // The default true passed to getBoolean means a false result can only come from a stored
        // value.
        assertFalse(settings.getSharedPreferences("switches", Context.MODE_PRIVATE).getBoolean("noti_check", true));
    }
}
