/*
 * Covers two screens that show bonded devices: PairMyDeviceActivity, whose row button toggles a
 * device's bond, and Paired_Device_Activity, which lists bonded devices with class icons and drops
 * a row once it is unbonded. Each click is followed directly by assertions on the bond state and
 * the row, with no looper idle in between.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices.Paired_Device_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PairTest {

    /**
     * Each call replaces the adapter's bonded devices with the whole set passed in, so callers
     * share one LinkedHashSet to keep earlier devices and their order.
     */
    private static BluetoothDevice bonded(String name, String mac, int deviceClass, Set<BluetoothDevice> bondedDevices) {
        BluetoothDevice device = Radio.device(name, mac, deviceClass, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        bondedDevices.add(device);
        shadowOf(Radio.adapter()).setBondedDevices(bondedDevices);
        return device;
    }

    @Test
    public void pairScreenListsBondedDevicesAndItsRowButtonUnbonds() {
        Radio.reset(true);
        BluetoothDevice phone = bonded("Phone", Radio.HEADSET, BluetoothClass.Device.PHONE_SMART, new LinkedHashSet<>());
        PairMyDeviceActivity pair = Robolectric.buildActivity(PairMyDeviceActivity.class).setup().get();
        View row = Radio.row(pair.findViewById(R.id.recycler), 0);
        assertEquals("Phone", Radio.text(row, R.id.scan_row_txt_name));
        // Name and type both read Phone: the name by choice, the type from the PHONE_SMART class.
        assertEquals("Phone", Radio.text(row, R.id.scan_row_txt_type));
        assertEquals("MAC : " + Radio.HEADSET, Radio.text(row, R.id.scan_row_txt_mac));
        assertEquals("Paired", Radio.text(row, R.id.scan_row_txt_paired));

        // The first click removes the bond; setCreatedBond(true) makes the shadow's createBond
        // succeed, so the second click bonds again.
        row.findViewById(R.id.rel_pair_ornot).performClick();
        assertEquals(BluetoothDevice.BOND_NONE, phone.getBondState());
        assertEquals("UnPair", Radio.text(row, R.id.scan_row_txt_paired));
        shadowOf(phone).setCreatedBond(true);
        row.findViewById(R.id.rel_pair_ornot).performClick();
        assertEquals(BluetoothDevice.BOND_BONDED, phone.getBondState());
        assertEquals("Paired", Radio.text(row, R.id.scan_row_txt_paired));
    }

    @Test
    public void pairedScreenShowsIconsByClassAndItsButtonUnbondsAndRemovesTheRow() {
        Radio.reset(true);
        Set<BluetoothDevice> bondedDevices = new LinkedHashSet<>();
        BluetoothDevice laptop = bonded("Laptop", Radio.LAPTOP, BluetoothClass.Device.COMPUTER_LAPTOP, bondedDevices);
        // A device with an empty name is expected to show as Unknown Device.
        bonded("", Radio.HEADSET, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, bondedDevices);
        Paired_Device_Activity paired = Robolectric.buildActivity(Paired_Device_Activity.class).setup().get();
        RecyclerView rows = paired.findViewById(R.id.paird_rv);
        View first = Radio.row(rows, 0);
        View second = Radio.row(rows, 1);
        assertEquals("Laptop", Radio.text(first, R.id.name_bt_p));
        assertEquals(Radio.LAPTOP, Radio.text(first, R.id.address_bt_p));
        assertEquals(R.drawable.ic_laptop_o, Radio.icon(first, R.id.image_device_p));
        assertEquals("Unknown Device", Radio.text(second, R.id.name_bt_p));
        assertEquals(R.drawable.ic_headphone_symbol_o, Radio.icon(second, R.id.image_device_p));
        // While rows exist the empty text is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, paired.findViewById(R.id.no_pairdevice_text).getVisibility());
        // The banner place holds the stand-in banner, which never fills.
        LinearLayout banner = paired.findViewById(R.id.banner_container);
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());

        first.findViewById(R.id.paired_devices).performClick();
        // A second quick tap while the row is going away removes nothing more.
        first.findViewById(R.id.paired_devices).performClick();
        // The laptop is unbonded and only the headset row remains; the empty text stays hidden
        // until the last row goes.
        assertEquals(BluetoothDevice.BOND_NONE, laptop.getBondState());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, paired.findViewById(R.id.no_pairdevice_text).getVisibility());
        // Row 0 is now the headset; once it is removed the list is empty and the empty text shows.
        Radio.row(rows, 0).findViewById(R.id.paired_devices).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, paired.findViewById(R.id.no_pairdevice_text).getVisibility());
    }

    @Test
    public void pairedScreenWithBluetoothOffToastsAndShowsTheEmptyText() {
        // Without Radio.reset(true) Bluetooth is not enabled, so the screen toasts and shows the
        // empty text.
        Paired_Device_Activity paired = Robolectric.buildActivity(Paired_Device_Activity.class).setup().get();
        assertEquals("Bluetooth not on", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, paired.findViewById(R.id.no_pairdevice_text).getVisibility());
    }
}
