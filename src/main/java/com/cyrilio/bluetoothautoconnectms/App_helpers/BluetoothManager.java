package com.cyrilio.bluetoothautoconnectms.App_helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.location.LocationManagerCompat;

import java.util.ArrayList;

/**
 * The scanning engine behind every scanning screen. startScan runs rounds until stopScan: each
 * round adds the bonded devices, runs classic discovery and an LE scan, as set, and keeps each
 * device once by MAC with the data of its last sighting. A round ends when discovery finishes or
 * the discovery deadline passes; the scan listener then gets the list, and the next round starts
 * after the LE cycle pause. The activity given to onResume is the listener, for the interfaces it
 * implements.
 */
public class BluetoothManager {

    public interface BluetoothScanListener {
        void onScanFinished(ArrayList<BluetoothDeviceCustom> scannedDevices);
    }

    public interface BluetoothStateListener {
        void bluetoothOn();

        void bluetoothOff();
    }

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final ArrayList<BluetoothDeviceCustom> devices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean scanningClassic;
    private boolean scanningLE;
    private boolean scanningPaired;
    private boolean scanning;
    private boolean roundRunning;
    private long pauseLECycle = 2000;
    private long discoveryDeadline = 12000;
    /**
     * Each sighting of this device is reported at once instead of at the round's end.
     */
    private String watchMac;

    private final Runnable endRound = this::finishRound;
    private final Runnable nextRound = this::startRound;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothClass bluetoothClass = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
                sighted(new BluetoothDeviceCustom(device, intent.getStringExtra(BluetoothDevice.EXTRA_NAME),
                        intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE), bluetoothClass, false));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                finishRound();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && activity instanceof BluetoothStateListener) {
                BluetoothStateListener listener = (BluetoothStateListener) activity;
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    listener.bluetoothOn();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    listener.bluetoothOff();
                }
            }
        }
    };

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            sighted(new BluetoothDeviceCustom(result.getDevice(), name, result.getRssi(), null, true));
        }
    };

    /**
     * Starts listening for sightings and adapter state on the activity; a second call before
     * onPause changes nothing.
     */
    public void onResume(Activity activity) {
        if (this.activity != null) return;
        this.activity = activity;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
    }

    public void onPause(Activity activity) {
        if (this.activity == null) return;
        activity.unregisterReceiver(receiver);
        this.activity = null;
    }

    public void setScanningClassic(boolean scanningClassic) {
        this.scanningClassic = scanningClassic;
    }

    public void setScanningLE(boolean scanningLE) {
        this.scanningLE = scanningLE;
    }

    public void setScanningPaired(boolean scanningPaired) {
        this.scanningPaired = scanningPaired;
    }

    public void setPauseLECycle(long pauseLECycle) {
        this.pauseLECycle = pauseLECycle;
    }

    public void setDiscoveryDeadline(long discoveryDeadline) {
        this.discoveryDeadline = discoveryDeadline;
    }

    public void setWatchMac(String watchMac) {
        this.watchMac = watchMac;
    }

    /**
     * With Bluetooth or location off, reports the list at once and starts nothing.
     */
    public void startScan() {
        if (!isBluetoothEnabled() || !isLocationEnabled(activity)) {
            report();
            return;
        }
        stopScan();
        scanning = true;
        startRound();
    }

    public void stopScan() {
        scanning = false;
        roundRunning = false;
        handler.removeCallbacks(endRound);
        handler.removeCallbacks(nextRound);
        stopRadios();
    }

    public void clearDevices() {
        devices.clear();
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    private void startRound() {
        // A screen that closed without stopping its scan stops it here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            stopScan();
            return;
        }
        roundRunning = true;
        if (scanningPaired) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothDeviceCustom paired = new BluetoothDeviceCustom(device, null, Short.MIN_VALUE, null, false);
                if (!devices.contains(paired)) devices.add(paired);
            }
        }
        if (scanningClassic) adapter.startDiscovery();
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        if (scanningLE && leScanner != null) leScanner.startScan(leCallback);
        handler.postDelayed(endRound, discoveryDeadline);
    }

    private void finishRound() {
        if (!roundRunning) return;
        roundRunning = false;
        handler.removeCallbacks(endRound);
        stopRadios();
        report();
        if (scanning) handler.postDelayed(nextRound, pauseLECycle);
    }

    private void stopRadios() {
        if (adapter == null || !adapter.isEnabled()) return;
        if (adapter.isDiscovering()) adapter.cancelDiscovery();
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        if (leScanner != null) leScanner.stopScan(leCallback);
    }

    private void sighted(BluetoothDeviceCustom device) {
        int index = devices.indexOf(device);
        if (index > -1) {
            devices.set(index, device);
        } else {
            devices.add(device);
        }
        if (device.getMac().equals(watchMac)) report();
    }

    /**
     * Hands a copy of the list to the listener, so later sightings leave the screen's list as it
     * is until the next report.
     */
    private void report() {
        if (activity instanceof BluetoothScanListener) {
            ((BluetoothScanListener) activity).onScanFinished(new ArrayList<>(devices));
        }
    }
}
