/*
 * Follows the app's entry path under Robolectric. The splash screen starts MainActivity and
 * finishes, each home button starts its own screen, and one unique work item named BT_Noti_Worker
 * is left enqueued. The second test checks that MyApp.showinter starts the requested screen at
 * once and that MyApp.loadBannerAd adds one hidden view. newWorkManager must run before any
 * WorkManager use in a test, so the instance is built for that test's application.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices.Paired_Device_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** WorkManager keeps its instance in static fields, which outlive each test's application. */
    static void newWorkManager() {
        // With both static fields cleared, the next getInstance call builds a new instance bound
        // to the current application; the names must match WorkManagerImpl's private fields, or
        // ReflectionHelpers fails.
        Class<?> impl = ReflectionHelpers.loadClass(StartTest.class.getClassLoader(), "androidx.work.impl.WorkManagerImpl");
        ReflectionHelpers.setStaticField(impl, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(impl, "sDefaultInstance", null);
    }

    @Test
    public void launcherOpensSplashThenHomeWhoseButtonsOpenEveryScreen() throws Exception {
        newWorkManager();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolved from the manifest is the intent handed to the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, launch).setup().get();
        // The started home intent and the finishing splash are checked only after 1500 ms of
        // idling.
        Radio.idle(1500);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // buttons and screens are parallel arrays: the button at index i must start screens[i],
        // and each check consumes one started intent, so each click must start exactly one screen.
        int[] buttons = {R.id.rel_search_device, R.id.finddevice, R.id.rel_pair_find_device, R.id.rel_btn_connected, R.id.bt_img, R.id.setting};
        Class<?>[] screens = {MainScan.class, FindMyDeviceActivity.class, PairMyDeviceActivity.class, Paired_Device_Activity.class,
                MainActivitya.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // get() waits on the returned future, hence the throws clause; exactly one enqueued item
        // is expected under the unique name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("BT_Noti_Worker").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void adsNeverFillSoScreensOpenAtOnceAndTheBannerStaysEmpty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Radio.idle(4000);
        // After idling 4000 ms an interstitial object must exist, and showinter still starts the
        // target intent without waiting on it.
        assertTrue(MyApp.interstitialAd != null);
        MyApp.showinter(main, new Intent(main, SettingActivity.class));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LinearLayout banner = new LinearLayout(main);
        MyApp.loadBannerAd(main, banner);
        // The banner receives a single child, left GONE as the AdView constructor sets it.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
    }
}
