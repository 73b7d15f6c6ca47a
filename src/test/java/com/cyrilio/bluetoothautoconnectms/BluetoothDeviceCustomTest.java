/*
 * Runs BluetoothDeviceCustom under Robolectric, both for sightings built from a platform device
 * and for devices rebuilt from plain values. It checks the distance text, the choice of device
 * type, the readable class, service and bond texts, and equality by MAC.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceCustomTest {

    /**
     * Built from plain values only, so there is no platform device and no class: the class text
     * falls back to "Uncategorized", the bond text to "Not Paired", and the service list is empty.
     */
    private static BluetoothDeviceCustom seen(int rssi) {
        return new BluetoothDeviceCustom("Headset", Radio.HEADSET, rssi, BluetoothDevice.DEVICE_TYPE_CLASSIC);
    }

    @Test
    public void rangeAndRssiTextFollowTheReadingAndTheFindScreensSteps() {
        // Traced through 10^((-59 - rssi) / 20), rounded: -69 gives 3.16, so "3m"; -71 gives 3.98,
        // so "4m"; -79 gives 10, so "10m"; -40 gives 0.11, which rounds to 0 and is raised to the
        // minimum of "1m".
        int[] readings = {-40, -59, -65, -69, -71, -73, -79};
        String[] ranges = {"1m", "1m", "2m", "3m", "4m", "5m", "10m"};
        for (int i = 0; i < readings.length; i++) {
            assertEquals("reading " + readings[i], ranges[i], seen(readings[i]).getRange());
        }
        assertEquals("-65 dBm", seen(-65).getRssiString());
        // The range text "3m" is handed to the find screen's parser, which must give four entries
        // for it.
        assertEquals(4, FindDeviceActivity.GetRangeArray(seen(-69).getRange()).length);
        assertEquals("Unknown", seen(Short.MIN_VALUE).getRange());
        assertEquals("Unknown", seen(Short.MIN_VALUE).getRssiString());
    }

    @Test
    public void aSightingTakesItsTypeFromTheDeviceOrElseFromTheScannerThatSawIt() {
        // The device reports DEVICE_TYPE_UNKNOWN, so the scanner flag decides the type: true gives
        // LE and false gives classic. A reported DUAL type wins even when the flag says LE.
        BluetoothDevice unknown = Radio.device("A", Radio.HEADSET, BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_UNKNOWN);
        assertTrue(new BluetoothDeviceCustom(unknown, null, -60, null, true).is_LE_Device());
        assertFalse(new BluetoothDeviceCustom(unknown, null, -60, null, false).is_LE_Device());
        BluetoothDevice dual = Radio.device("B", Radio.BAND, BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_DUAL);
        assertEquals(BluetoothDevice.DEVICE_TYPE_DUAL, new BluetoothDeviceCustom(dual, null, -60, null, true).getType());
    }

    @Test
    public void classNamesServicesAndBondStateAreReadable() {
        // One class value carries service bits and the device class together. getDeviceClass
        // matches PHONE_SMART, the major class is Phone, and the services come out in enum order.
        BluetoothDevice phone = Radio.device("Phone", Radio.HEADSET,
                BluetoothClass.Service.TELEPHONY | BluetoothClass.Service.AUDIO | BluetoothClass.Device.PHONE_SMART, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothDeviceCustom device = new BluetoothDeviceCustom(phone, null, -60, null, false);
        assertEquals("Phone Smart", device.getBluetoothDeviceClassName());
        assertEquals("Phone", device.getBluetoothDeviceMajorClassName());
        assertEquals("[Audio, Telephony]", device.getBluetoothDeviceKnownSupportedServices().toString());
        assertEquals("Not Paired", device.getBluetoothDeviceBondState());
        // The bond text is read live from the platform device, so the same object shows the new
        // state without being rebuilt.
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        assertEquals("Paired", device.getBluetoothDeviceBondState());

        BluetoothDeviceCustom fromExtras = seen(-60);
        assertEquals("Uncategorized", fromExtras.getBluetoothDeviceClassName());
        assertTrue(fromExtras.getBluetoothDeviceKnownSupportedServices().isEmpty());
        // A null name reads as "Unknown Device".
        assertEquals("Unknown Device", new BluetoothDeviceCustom(null, Radio.BAND, -60, 0).getName());
    }

    @Test
    public void devicesAreEqualByMacSoAScreenFindsItsDeviceInAScanList() {
        List<BluetoothDeviceCustom> scanned = new ArrayList<>();
        scanned.add(new BluetoothDeviceCustom("Other", Radio.BAND, -50, 2));
        scanned.add(seen(-70));
        // The probe has a different name, reading and type, yet it is found at index 1 because
        // equality compares only MACs.
        assertEquals(1, scanned.indexOf(new BluetoothDeviceCustom("Renamed", Radio.HEADSET, Short.MIN_VALUE, 0)));
    }
}
