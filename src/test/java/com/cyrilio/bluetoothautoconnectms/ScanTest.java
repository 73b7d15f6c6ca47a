/*
 * Drives the scan screen under Robolectric. After Radio.reset(true), a fresh MainScan is expected
 * to be discovering. Devices passed to Radio.found and Radio.le land in the classic or the LE
 * list, and the two search buttons swap which list is visible. A row click starts
 * DeviceDetailsActivity with that device's extras, and refresh or back replaces or closes the
 * screen. The other tests expect result code 1 in two failing setups and pin the type names and
 * icons shared by MainScan, FindMyDeviceActivity and Bt_Pair_Adap.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.MyAdapter.Bt_Pair_Adap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void scanSplitsLeAndClassicDevicesIntoTheTwoListsAndARowOpensItsDetails() {
        // Called before the screen is built; the assertion right after setup expects discovery to
        // be running already.
        Radio.reset(true);
        MainScan scan = Robolectric.buildActivity(MainScan.class).setup().get();
        assertTrue(Radio.adapter().isDiscovering());
        BluetoothDevice headset = Radio.device("Headset", Radio.HEADSET, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothDevice band = Radio.device("Band", Radio.BAND, BluetoothClass.Device.WEARABLE_WRIST_WATCH, BluetoothDevice.DEVICE_TYPE_LE);
        // The headset goes through Radio.found and the band through Radio.le, and the counts below
        // expect each in its own list, one row apiece.
        Radio.found(headset, -60);
        Radio.le(band, -70);
        // The lists are read only after this idle of 12000, so they must be filled by then.
        Radio.idle(12000);

        RecyclerView classic = scan.findViewById(R.id.recycler);
        RecyclerView le = scan.findViewById(R.id.le_recycler);
        assertEquals(1, classic.getAdapter().getItemCount());
        assertEquals(1, le.getAdapter().getItemCount());
        View row = Radio.row(classic, 0);
        assertEquals("Headset", Radio.text(row, R.id.scan_row_txt_name));
        // The headset's class is AUDIO_VIDEO_HEADPHONES, which the third test shows getTypeName
        // maps to Uncategorized, yet the row reads Audio, so the row does not pass the full class
        // to getTypeName unchanged.
        assertEquals("Audio", Radio.text(row, R.id.scan_row_txt_type));
        assertEquals("MAC : " + Radio.HEADSET, Radio.text(row, R.id.scan_row_txt_mac));
        assertEquals("UnPaired", Radio.text(row, R.id.scan_row_txt_paired));
        assertEquals("Band", Radio.text(Radio.row(le, 0), R.id.scan_row_txt_name));

        // The LE list starts hidden; low_search shows it and hides the classic list, and
        // normal_search shows the classic list again.
        assertEquals(View.INVISIBLE, le.getVisibility());
        scan.findViewById(R.id.low_search).performClick();
        Radio.idle(300);
        assertEquals(View.VISIBLE, le.getVisibility());
        assertEquals(View.INVISIBLE, classic.getVisibility());
        scan.findViewById(R.id.normal_search).performClick();
        Radio.idle(300);
        assertEquals(View.VISIBLE, classic.getVisibility());

        row.findViewById(R.id.myly).performClick();
        // getNextStartedActivity returns the latest start not yet consumed, here the one fired by
        // the row click, carrying mac, name, the -60 passed to Radio.found and the classic device
        // type.
        Intent details = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Radio.HEADSET, details.getStringExtra("mac"));
        assertEquals("Headset", details.getStringExtra("name"));
        assertEquals(-60, details.getIntExtra("rssi", 0));
        assertEquals(BluetoothDevice.DEVICE_TYPE_CLASSIC, details.getIntExtra("type", 0));

        // Refresh starts the screen over, with empty lists and a new scan.
        scan.findViewById(R.id.refresh).performClick();
        Radio.idle(0);
        // The new screen is reached through the static MainScan.classic_search_activity, which
        // must point at the restarted instance rather than the old one.
        MainScan refreshed = (MainScan) MainScan.classic_search_activity;
        assertTrue(refreshed != scan);
        assertEquals(0, ((RecyclerView) refreshed.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(Radio.adapter().isDiscovering());

        // Back only has to finish the activity; no new start is checked.
        refreshed.findViewById(R.id.bckbtn).performClick();
        assertTrue(refreshed.isFinishing());
    }

    @Test
    public void scanClosesWithResultOneWhenBluetoothOrLocationIsOff() {
        // Built without Radio.reset(true) first, the screen is expected to finish during setup and
        // report result code 1.
        MainScan off = Robolectric.buildActivity(MainScan.class).setup().get();
        assertTrue(off.isFinishing());
        assertEquals(1, shadowOf(off).getResultCode());

        // After Radio.reset(true) with location turned off through Radio.location(false), the same
        // result code 1 is expected, so both checks end the same way.
        Radio.reset(true);
        Radio.location(false);
        MainScan noLocation = Robolectric.buildActivity(MainScan.class).setup().get();
        assertTrue(noLocation.isFinishing());
        assertEquals(1, shadowOf(noLocation).getResultCode());
    }

    @Test
    public void typeNamesAndIconsFollowTheMajorClass() {
        // The fifth value is a full device class, not a major, and it expects Uncategorized: the
        // lookups compare against major constants and do not mask their argument.
        int[] majors = {BluetoothClass.Device.Major.AUDIO_VIDEO, BluetoothClass.Device.Major.PHONE, BluetoothClass.Device.Major.WEARABLE,
                BluetoothClass.Device.Major.MISC, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES};
        String[] names = {"Audio", "Phone", "Wearable Watch", "Uncategorized", "Uncategorized"};
        int[] icons = {R.drawable.ic_audio_device, R.drawable.ic_phone, R.drawable.ic_wearable_device,
                R.drawable.ic_uncategorized_device, R.drawable.ic_uncategorized_device};
        for (int i = 0; i < majors.length; i++) {
            assertEquals(names[i], MainScan.getTypeName(majors[i]));
            assertEquals(names[i], FindMyDeviceActivity.getTypeName(majors[i]));
            // Bt_Pair_Adap is checked for names only; the icon lookups are checked on the two
            // activities.
            assertEquals(names[i], Bt_Pair_Adap.getTypeName(majors[i]));
            assertEquals(icons[i], MainScan.getTypeIcon(majors[i]));
            assertEquals(icons[i], FindMyDeviceActivity.getTypeIcon(majors[i]));
        }
    }
}
