/*
 * Opens DeviceDetailsActivity as a tap on a scan row does. The Helper fields and the mac, name,
 * rssi and type extras are all set before the screen is built. The tests check the shown texts and
 * icon, and the live signal fields, which change with new sightings while the extras' reading
 * stays. They check pairing and unpairing, whose label changes only on bond broadcasts, and the
 * mac handed to the find screen. Discovery must run only while the screen is resumed.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {
    /** Headphones whose class advertises the rendering and audio services. */
    private static final int HEADPHONES_CLASS = BluetoothClass.Service.RENDER | BluetoothClass.Service.AUDIO
            | BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
    /**
     * The platform device whose bond state the pair button changes and the bond broadcasts report.
     */
    private BluetoothDevice headset;
    private ActivityController<DeviceDetailsActivity> screenLife;
    private DeviceDetailsActivity details;

    private String text(int id) {
        return Radio.text(details.getWindow().getDecorView(), id);
    }

    /** Opens the details as a tap on a scan row does, for a device seen at -60 dBm. */
    @Before
    public void openDetails() {
        Radio.reset(true);
        headset = Radio.device("Headset", Radio.HEADSET, HEADPHONES_CLASS, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Both fields are set before the screen is built, so anything it reads from them at
        // creation sees this headset.
        Helper.bluetooth_device = headset;
        Helper.selected_device_bTDevice = new BluetoothDeviceCustom(headset, null, -60, null, false);
        screenLife = Robolectric.buildActivity(DeviceDetailsActivity.class, new Intent().putExtra("mac", Radio.HEADSET)
                .putExtra("name", "Headset").putExtra("rssi", -60).putExtra("type", BluetoothDevice.DEVICE_TYPE_CLASSIC)).setup();
        details = screenLife.get();
    }

    @Test
    public void showsTheDeviceFollowsItsSignalPairsItAndOpensTheFindScreen() {
        assertEquals("Headset", text(R.id.device_info_name));
        assertEquals(R.drawable.ic_audio_device, Radio.icon(details.getWindow().getDecorView(), R.id.scan_row_img_icon));
        assertEquals(Radio.HEADSET, text(R.id.txt4));
        assertEquals("Audio Video Headphones", text(R.id.txt6));
        assertEquals("Audio", text(R.id.txt8));
        assertEquals("Not Paired", text(R.id.txt12));
        // The reading from the intent extras, shown without a unit.
        assertEquals("-60", text(R.id.txt16));
        assertEquals("Pair Now", text(R.id.txt_pair_device));

        // Classic scanning for this device: each sighting of it shows at once.
        Radio.found(headset, -71);
        // A new sighting of the headset updates the live fields: -71 dBm gives 10^(12/20) = 3.98,
        // so "4m". The extras' reading at txt16 stays "-60".
        assertEquals("-71 dBm", text(R.id.txt20));
        assertEquals("4m", text(R.id.txt22));
        assertEquals("-60", text(R.id.txt16));

        // The tap bonds the device, but the label changes only when the BONDED broadcast arrives,
        // which also fills in the service list "Rendering, Audio".
        details.findViewById(R.id.btn_pair_device_card).performClick();
        assertEquals(BluetoothDevice.BOND_BONDED, headset.getBondState());
        Radio.bond(headset, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        assertEquals("Paired", text(R.id.txt_pair_device));
        assertEquals("Rendering, Audio", text(R.id.txt24));

        // A second tap removes the bond, and the label returns to "Pair Now" on the NONE
        // broadcast.
        details.findViewById(R.id.btn_pair_device_card).performClick();
        assertEquals(BluetoothDevice.BOND_NONE, headset.getBondState());
        Radio.bond(headset, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDED);
        assertEquals("Pair Now", text(R.id.txt_pair_device));

        details.findViewById(R.id.btn_find_device_card).performClick();
        Intent find = shadowOf(details).getNextStartedActivity();
        assertEquals(FindDeviceActivity.class.getName(), find.getComponent().getClassName());
        // The find screen is opened for this device's MAC.
        assertEquals(Radio.HEADSET, find.getStringExtra("mac"));
    }

    @Test
    public void onlyBondingToBondedAndBondedToNoneChangeTheLabel() {
        // Going from NONE to BONDING leaves "Pair Now", BONDING to BONDED shows "Paired", and
        // BONDING back to NONE leaves "Paired" in place.
        Radio.bond(headset, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        assertEquals("Pair Now", text(R.id.txt_pair_device));
        Radio.bond(headset, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
        assertEquals("Paired", text(R.id.txt_pair_device));
        Radio.bond(headset, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        assertEquals("Paired", text(R.id.txt_pair_device));
    }

    @Test
    public void discoveryStopsWhileHiddenAndStartsAgainOnReturn() {
        // Discovery runs while the screen is resumed, stops when it pauses and starts again when
        // it resumes.
        assertTrue(Radio.adapter().isDiscovering());
        screenLife.pause();
        assertFalse(Radio.adapter().isDiscovering());
        screenLife.resume();
        assertTrue(Radio.adapter().isDiscovering());
    }

    @Test
    public void aSightingWithoutReadingKeepsTheLastOne() {
        // A second sighting without a reading must leave the last real reading, -65 dBm, on
        // screen.
        Radio.found(headset, -65);
        Radio.found(headset, Short.MIN_VALUE);
        assertEquals("-65 dBm", text(R.id.txt20));
    }
}
