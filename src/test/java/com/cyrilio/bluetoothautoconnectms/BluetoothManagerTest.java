/*
 * Drives BluetoothManager against a Robolectric activity that records each list it is handed and
 * each on or off call. setUp resumes the manager on that activity and shortens the round deadline
 * to 3000 ms and the pause between rounds to 1000 ms. The tests can then pass time to step through
 * rounds, end a round early with DISCOVERY_FINISHED, and check when reports arrive. They also
 * check what each report holds, with one entry per MAC.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    /** A screen that records what the manager tells it. */
    public static class Listener extends Activity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {
        /**
         * Each entry is the copy the manager handed over, so later sightings never change an
         * earlier entry.
         */
        final List<ArrayList<BluetoothDeviceCustom>> reports = new ArrayList<>();
        final List<String> states = new ArrayList<>();

        @Override
        public void onScanFinished(ArrayList<BluetoothDeviceCustom> scannedDevices) {
            reports.add(scannedDevices);
        }

        @Override
        public void bluetoothOn() {
            states.add("on");
        }

        @Override
        public void bluetoothOff() {
            states.add("off");
        }
    }

    private final BluetoothManager manager = new BluetoothManager();
    private Listener listener;
    private BluetoothDevice headset;
    private BluetoothDevice band;

    @Before
    public void setUp() {
        Radio.reset(true);
        listener = Robolectric.buildActivity(Listener.class).setup().get();
        headset = Radio.device("Headset", Radio.HEADSET, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        band = Radio.device("Band", Radio.BAND, BluetoothClass.Device.WEARABLE_WRIST_WATCH, BluetoothDevice.DEVICE_TYPE_LE);
        // onResume must come before startScan: startScan passes the stored activity to
        // isLocationEnabled and reports through it.
        manager.onResume(listener);
        manager.setDiscoveryDeadline(3000);
        manager.setPauseLECycle(1000);
    }

    @Test
    public void roundsEndAtTheDeadlineOrDiscoveryFinishedAndRepeatAfterThePauseUntilStopped() {
        manager.setScanningClassic(true);
        manager.startScan();
        // A sighting of a device that is not watched waits for the round's end, so nothing is
        // reported yet.
        Radio.found(headset, -60);
        assertEquals(0, listener.reports.size());
        // The 3000 ms deadline ends the round: discovery is cancelled and one report holds the
        // headset at -60.
        Radio.idle(3000);
        assertEquals(1, listener.reports.size());
        assertEquals(-60, listener.reports.get(0).get(0).getRssi());
        assertFalse(Radio.adapter().isDiscovering());

        // After the 1000 ms pause the next round starts, and discovery runs again.
        Radio.idle(1000);
        assertTrue(Radio.adapter().isDiscovering());
        Radio.found(headset, -50);
        // DISCOVERY_FINISHED ends the round before its deadline. The headset is kept once, with
        // its newer reading of -50.
        Radio.broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(2, listener.reports.size());
        assertEquals(1, listener.reports.get(1).size());
        assertEquals(-50, listener.reports.get(1).get(0).getRssi());

        // stopScan drops the pending deadline and next-round tasks, so 10000 ms later there is
        // still no third report and no discovery.
        manager.stopScan();
        Radio.idle(10000);
        assertEquals(2, listener.reports.size());
        assertFalse(Radio.adapter().isDiscovering());
    }

    @Test
    public void theWatchedDeviceIsReportedAtEachSightingOthersAtTheRoundsEnd() {
        manager.setScanningLE(true);
        manager.setWatchMac(Radio.BAND);
        manager.startScan();
        // The headset is not watched, so its sighting waits. The band is watched, so its sighting
        // reports at once, with both devices and the band second because it was added last.
        Radio.le(headset, -70);
        assertEquals(0, listener.reports.size());
        Radio.le(band, -65);
        assertEquals(1, listener.reports.size());
        assertEquals(2, listener.reports.get(0).size());
        assertTrue(listener.reports.get(0).get(1).is_LE_Device());
    }

    @Test
    public void pairedScanAddsBondedDevicesWithoutReading() {
        // Bonded devices are added at the round's start with Short.MIN_VALUE as their reading, and
        // they appear in the report at the deadline.
        shadowOf(Radio.adapter()).setBondedDevices(Collections.singleton(headset));
        manager.setScanningPaired(true);
        manager.startScan();
        Radio.idle(3000);
        assertEquals(Radio.HEADSET, listener.reports.get(0).get(0).getMac());
        assertEquals(Short.MIN_VALUE, listener.reports.get(0).get(0).getRssi());
    }

    @Test
    public void withBluetoothOffTheListIsReportedAtOnceAndNothingStarts() {
        // With the adapter off, startScan reports the current list straight away and never starts
        // discovery.
        Radio.adapter().disable();
        manager.setScanningClassic(true);
        manager.startScan();
        assertEquals(1, listener.reports.size());
        assertFalse(Radio.adapter().isDiscovering());
    }

    @Test
    public void adapterStateReachesTheScreenOnlyWhileResumed() {
        Intent state = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        // One intent is reused, and each putExtra overwrites EXTRA_STATE. TURNING_OFF maps to no
        // call, and the final OFF arrives after onPause has unregistered the receiver, so only
        // "off" and "on" are recorded.
        Radio.broadcast(state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        Radio.broadcast(state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Radio.broadcast(state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        manager.onPause(listener);
        Radio.broadcast(state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(List.of("off", "on"), listener.states);
    }
}
