/*
 * Every sighting and broadcast helper ends by idling the main looper for zero milliseconds, so
 * receivers and posted callbacks have run by the time it returns and a test can assert straight
 * away. Devices come from the default adapter by address. reset only clears two static flags and,
 * when asked, turns Bluetooth on; it never turns it off.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * What the radio does for the tests, through Robolectric's Bluetooth shadows: devices in range,
 * their sightings and bond changes. Also resets the app's shared static state between tests.
 */
final class Radio {
    /**
     * Fixed addresses the tests reuse; getRemoteDevice requires this colon-separated upper-case
     * form.
     */
    static final String HEADSET = "00:11:22:33:44:55";
    static final String BAND = "AA:BB:CC:DD:EE:01";
    static final String LAPTOP = "10:20:30:40:50:60";

    static void reset(boolean bluetoothOn) {
        // Both flags are static, so they outlive a test unless cleared here.
        AppConstants.unlocked = false;
        Helper.isFindMode = false;
        if (bluetoothOn) adapter().enable();
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    static BluetoothDevice device(String name, String mac, int deviceClass, int type) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        shadowOf(device).setType(type);
        // Makes createBond on the device succeed in the shadow.
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    /** A classic discovery sighting. */
    static void found(BluetoothDevice device, int rssi) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi)
                .putExtra(BluetoothDevice.EXTRA_CLASS, device.getBluetoothClass()));
        idle(0);
    }

    /** An LE sighting, to every LE scan running. */
    static void le(BluetoothDevice device, int rssi) {
        // Only scans registered at the moment of the call get the result; with none running, the
        // sighting is dropped.
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, 0));
        }
        idle(0);
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(0);
    }

    static void bond(BluetoothDevice device, int state, int previous) {
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }

    static void location(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(on);
    }

    /**
     * Zero runs only tasks already due; a larger value also advances the clock and runs delayed
     * tasks up to that time.
     */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows. */
    static int icon(View view, int id) {
        // The shadow records the resource id a drawable was loaded from, so icons compare as
        // R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The row at position in a list, laid out. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out; at 1080x1920 pixels a
        // position beyond the visible rows has no holder and the call throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
