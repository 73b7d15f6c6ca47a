/*
 * Robolectric tests of the device-finding flow: the list screen FindMyDeviceActivity, fed classic
 * discovery broadcasts and LE scan results through Radio, and FindDeviceActivity, which follows
 * one chosen device. Each test calls Radio.reset first because Helper.isFindMode and
 * AppConstants.unlocked are static and would otherwise carry over from an earlier test. Radio.idle
 * runs the main looper so the screens have handled each sighting before rows and texts are read.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Test
    public void listsClassicLeAndPairedDevicesAndATapOpensTheFindScreenInFindMode() {
        // Bluetooth must be on before the screen is built, and reset also clears unlocked, so this
        // test sees the locked display.
        Radio.reset(true);
        BluetoothDevice laptop = Radio.device("Laptop", Radio.LAPTOP, BluetoothClass.Device.COMPUTER_LAPTOP, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The laptop is bonded and published among the adapter's bonded devices before setup, so
        // the list already holds it as row 0, ahead of the two later sightings.
        shadowOf(laptop).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(Radio.adapter()).setBondedDevices(Collections.singleton(laptop));
        FindMyDeviceActivity list = Robolectric.buildActivity(FindMyDeviceActivity.class).setup().get();
        Radio.found(Radio.device("Headset", Radio.HEADSET, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC), -65);
        Radio.le(Radio.device("Band", Radio.BAND, BluetoothClass.Device.WEARABLE_WRIST_WATCH, BluetoothDevice.DEVICE_TYPE_LE), -73);
        // Twelve seconds of simulated time let any delayed main-looper work the screen posted
        // during the scan run before the rows are read.
        Radio.idle(12000);

        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        View headset = Radio.row(rows, 1);
        assertEquals("Laptop", Radio.text(Radio.row(rows, 0), R.id.scan_row_txt_name));
        assertEquals("Headset", Radio.text(headset, R.id.scan_row_txt_name));
        // These two pairs pin the screen's reading-to-distance display at two points: -65 shows 2m
        // and the band's -73 shows 5m.
        assertEquals("2m", Radio.text(headset, R.id.txt_meter));
        assertEquals("5m", Radio.text(Radio.row(rows, 2), R.id.txt_meter));
        // Locked, every row shows the full signal icon.
        assertEquals(R.drawable.ic_signal5, Radio.icon(Radio.row(rows, 2), R.id.scan_row_img_signal));

        // The tap is expected to start FindDeviceActivity with the address under "mac" and to set
        // both static flags, which is why later tests reset them.
        headset.findViewById(R.id.start_card_search_device).performClick();
        Intent find = shadowOf(list).getNextStartedActivity();
        assertEquals(FindDeviceActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(Radio.HEADSET, find.getStringExtra("mac"));
        assertTrue(Helper.isFindMode);
        assertTrue(AppConstants.unlocked);
    }

    @Test
    public void unlockedSignalIconsFollowTheThresholds() {
        Radio.reset(true);
        // Set after reset and before the screen is built, so every row uses the graded icons
        // instead of the full one.
        AppConstants.unlocked = true;
        FindMyDeviceActivity list = Robolectric.buildActivity(FindMyDeviceActivity.class).setup().get();
        // Readings pair with icons by position; the neighbours -59/-60 and -89/-90 pin where the
        // icon changes, and Short.MIN_VALUE checks the lowest reading an ACTION_FOUND short can
        // carry. Addresses end in the index, so only up to ten readings give valid addresses.
        int[] readings = {-59, -60, -75, -89, -90, Short.MIN_VALUE};
        int[] icons = {R.drawable.ic_signal5, R.drawable.ic_signal4, R.drawable.ic_signal2, R.drawable.ic_signal2,
                R.drawable.ic_signal1, R.drawable.ic_signal1};
        for (int i = 0; i < readings.length; i++) {
            Radio.found(Radio.device("D" + i, "00:00:00:00:00:0" + i, BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_CLASSIC), readings[i]);
        }
        Radio.idle(12000);
        RecyclerView rows = list.findViewById(R.id.recycler);
        for (int i = 0; i < readings.length; i++) {
            assertEquals("reading " + readings[i], icons[i], Radio.icon(Radio.row(rows, i), R.id.scan_row_img_signal));
        }
    }

    @Test
    public void findScreenFollowsTheChosenLeDeviceAndCelebratesTheFind() {
        Radio.reset(true);
        BluetoothDevice band = Radio.device("Band", Radio.BAND, BluetoothClass.Device.WEARABLE_WRIST_WATCH, BluetoothDevice.DEVICE_TYPE_LE);
        // Both the static Helper fields and the intent extras are set before the screen is built.
        Helper.selected_device_bTDevice = new BluetoothDeviceCustom(band, null, -80, null, true);
        Helper.isFindMode = true;
        ActivityController<FindDeviceActivity> screenLife = Robolectric.buildActivity(FindDeviceActivity.class, new Intent().putExtra("mac", Radio.BAND)
                .putExtra("name", "Band").putExtra("rssi", -80).putExtra("type", BluetoothDevice.DEVICE_TYPE_LE)).setup();
        FindDeviceActivity find = screenLife.get();
        View screen = find.getWindow().getDecorView();
        assertEquals("Band", Radio.text(screen, R.id.device_info_name));
        assertEquals("-80", Radio.text(screen, R.id.txt_strength));
        // With an LE target, the screen is expected not to start classic discovery.
        assertFalse(Radio.adapter().isDiscovering());

        // A band sighting updates the strength text; a stronger -40 from another address must
        // leave it at -65, so the screen filters by address.
        Radio.le(band, -65);
        assertEquals("-65", Radio.text(screen, R.id.txt_strength));
        assertEquals("2m", Radio.text(screen, R.id.txt_meter));
        Radio.le(Radio.device("Other", Radio.HEADSET, BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_LE), -40);
        assertEquals("-65", Radio.text(screen, R.id.txt_strength));

        find.findViewById(R.id.foundbtn).performClick();
        assertEquals("Congrats", Radio.text(screen, R.id.foundtxt));

        // Arguments are new state, then previous state: BONDING to BONDED toasts paired, BONDED to
        // NONE toasts unpaired.
        Radio.bond(band, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        assertEquals("Device Successfully Paired!", ShadowToast.getTextOfLatestToast());
        Radio.bond(band, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDED);
        assertEquals("Device Successfully Unpaired!", ShadowToast.getTextOfLatestToast());

        // Hidden, the screen scans no more; back, it scans once again; closed, it toasts no more.
        screenLife.pause();
        // Paused, no LE callback is registered; resumed, exactly one, so pause and resume stop and
        // restart the scan without piling up callbacks.
        assertTrue(shadowOf(Radio.adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        screenLife.resume();
        assertEquals(1, shadowOf(Radio.adapter().getBluetoothLeScanner()).getScanCallbacks().size());
        screenLife.pause().stop().destroy();
        // Clearing the toast history first means a null latest toast shows the destroyed screen no
        // longer reacts to bond broadcasts.
        ShadowToast.reset();
        Radio.bond(band, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        assertNull(ShadowToast.getLatestToast());
    }
}
