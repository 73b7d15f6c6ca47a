/*
 * Exercises the app's notification side: Notification_Receiver shortcuts chosen by the "mm" extra,
 * the BT_Noti_Worker that may post notification 1, and BTtNotiClickReceiver, which reacts to its
 * tap. Broadcasts go through Radio.broadcast, which idles the main looper so receivers have run,
 * and started activities are read back from the application's shadow. runWorker calls
 * StartTest.newWorkManager, initializes WorkManager with a single-thread executor and waits until
 * the work finishes.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.Notification_Receiver;
import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices.Paired_Device_Activity;
import com.cyrilio.bluetoothautoconnectms.NotifcationRecevicer.BTtNotiClickReceiver;
import com.cyrilio.bluetoothautoconnectms.WorkManager.BT_Noti_Worker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** A tap on a shortcut of the settings notification. */
    private Intent shortcut(String action) {
        Radio.broadcast(new Intent(app, Notification_Receiver.class).putExtra("mm", action));
        // Returns null when the shortcut started no activity, which several assertions rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private void runWorker() throws Exception {
        StartTest.newWorkManager();
        // The single-thread executor runs the worker off the test thread, so the loop below has to
        // poll for its end.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BT_Noti_Worker.class).build();
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        WorkInfo.State state = null;
        // Polls at most 200 times at 25 ms, about five seconds, idling the main looper each pass
        // so work the worker posts there runs; state stays null until the first read.
        for (int i = 0; i < 200 && (state == null || !state.isFinished()); i++) {
            Thread.sleep(25);
            Radio.idle(0);
            state = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        // In every case these tests run, the worker is expected to store "running" under the
        // notification key, whether or not it posts.
        assertEquals("running", SharedPrefUtils.getData(app, "notification"));
    }

    @Test
    public void shortcutsOpenScanPairedListAndSettingsAndToggleBluetooth() {
        Radio.reset(true);
        Intent scan = shortcut("mm");
        assertEquals(MainScan.class.getName(), scan.getComponent().getClassName());
        // Started from a receiver, the screen needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((scan.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Paired_Device_Activity.class.getName(), shortcut("m5").getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), shortcut("m6").getComponent().getClassName());
        assertNull(shortcut("m3"));

        // With Bluetooth on, the first m4 opens nothing and leaves the adapter off; the second,
        // now with it off, asks the system to enable it, so m4 toggles.
        assertNull(shortcut("m4"));
        assertFalse(Radio.adapter().isEnabled());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shortcut("m4").getAction());
    }

    @Test
    public void scanAndPairedShortcutsToastWhileBluetoothIsOff() {
        // Without Radio.reset(true) Bluetooth is not enabled here, so the scan and paired
        // shortcuts toast instead of opening screens, while settings opens either way.
        assertNull(shortcut("mm"));
        assertEquals("Enabled Bluetooth", ShadowToast.getTextOfLatestToast());
        assertNull(shortcut("m5"));
        assertEquals("Enable Bluetooth", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingActivity.class.getName(), shortcut("m6").getComponent().getClassName());
    }

    @Test
    public void workerPostsTheQuickNotificationWhoseTapOpensTheAppAndRemovesIt() throws Exception {
        SharedPrefUtils.quicknoti(app, "yes");
        runWorker();
        assertNotNull(shadowOf(notifications).getNotification(1));

        // FLAG_NO_CREATE looks up the PendingIntent the worker registered for request code 100 and
        // this receiver intent instead of creating one; if none existed, tap would be null and
        // send would throw.
        PendingIntent tap = PendingIntent.getBroadcast(app, 100, new Intent(app, BTtNotiClickReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        tap.send();
        Radio.idle(0);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash_Activity.class.getName(), splash.getComponent().getClassName());
        // With booster never saved, the receiver is expected to pass "no" as the "name" extra, and
        // the tap removes notification 1.
        assertEquals("no", splash.getStringExtra("name"));
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void workerPostsNothingUnlessQuickNotificationIsOnAndBoosterOff() throws Exception {
        // Robolectric starts each test with empty preferences, so quick notification is off and
        // nothing is posted.
        runWorker();
        assertNull(shadowOf(notifications).getNotification(1));
        // Quick notification on but booster on still posts nothing.
        SharedPrefUtils.quicknoti(app, "yes");
        SharedPrefUtils.saveData(app, "booster", "yes");
        runWorker();
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void clickReceiverPassesTheBoosterStateAndIgnoresOtherTaps() {
        SharedPrefUtils.saveData(app, "booster", "yes");
        Radio.broadcast(new Intent(app, BTtNotiClickReceiver.class).putExtra("whichNoti", "boost"));
        // whichNoti "boost" is expected to start an activity carrying the saved booster value; any
        // other value starts none.
        assertEquals("yes", shadowOf(app).getNextStartedActivity().getStringExtra("name"));
        Radio.broadcast(new Intent(app, BTtNotiClickReceiver.class).putExtra("whichNoti", "other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
