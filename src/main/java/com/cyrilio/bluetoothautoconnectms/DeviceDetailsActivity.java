/*
 * Shows details for one Bluetooth device and keeps its signal readings current while the screen is
 * open. onCreate fills the fixed fields from Helper.selected_device_bTDevice, then replaces
 * mDevice with a device built from the launching intent's extras and sets up a BluetoothManager to
 * watch that MAC. onResume starts a scan, and each onScanFinished result refreshes the current
 * timestamp, RSSI and range next to the first values captured at creation. A bond-state broadcast
 * receiver updates the pair label and the service list, and a static reference to the live
 * activity lets the static unlockAndRefresh launch FindDeviceActivity.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothManager;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothService;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DeviceDetailsActivity extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {

    /**
     * The pattern uses "HH", the 24-hour field, so 14:05:09 and 02:05:09 print apart.
     */
    SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Gets this activity as scan and state listener in onResume; its scan flags are set in
     * onCreate and then set again in onResume.
     */
    public BluetoothManager bluetoothManager = new BluetoothManager();
    TextView deviceNameText;
    /**
     * Static reference to the most recently created or resumed instance; unlockAndRefresh starts
     * its activity from it, so that call needs onCreate to have run first.
     */
    public static Activity device_details_activity;
    TextView deviceInfoText;
    TextView scanRecordInfoText;
    TextView pairStatusText;
    ImageView scanRowIcon;
    /**
     * The device on display; onScanFinished replaces it whenever a matching scan result arrives,
     * and the pair receiver reads it.
     */
    private BluetoothDeviceCustom mDevice;
    TextView txt2;
    TextView txt4;
    TextView txt6;
    TextView txt8;
    TextView txt10;
    TextView txt12;
    TextView txt14;
    TextView txt16;
    TextView txt18;
    TextView txt20;
    TextView txt22;
    TextView txt24;

    RelativeLayout mymainlayout;

    RelativeLayout pairDeviceCard;
    RelativeLayout findDeviceCard;
    /**
     * Captured once in onCreate from the selected device and never updated, so the screen always
     * compares them with the latest scan values.
     */
    String firstTimestamp;
    String firstRssi;
    RelativeLayout backLayout,unusedLayout;


    /**
     * Finishes first and then applies the exit animation from AppConstants; reached both from the
     * back key and from the back layout.
     */
    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);

    }



    @Override
    public void onBackPressed() {
        // super already finishes the activity; BackScreen adds the exit transition.
        super.onBackPressed();
        BackScreen();
    }


    /**
     * Device passed to openUnlockPopup and read by unlockAndRefresh; it is static so that both
     * static methods can share it.
     */
    private static BluetoothDeviceCustom device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_details);
        device_details_activity = this;

        backLayout=findViewById(R.id.rel_back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deviceNameText = findViewById(R.id.device_info_name);
        scanRowIcon = findViewById(R.id.scan_row_img_icon);
        deviceInfoText = findViewById(R.id.device_info);
        scanRecordInfoText = findViewById(R.id.scan_rec_info);
        pairStatusText = findViewById(R.id.txt_pair_device);
        pairDeviceCard = findViewById(R.id.btn_pair_device_card);
        findDeviceCard = findViewById(R.id.btn_find_device_card);

        txt2 = findViewById(R.id.txt2);
        txt4 = findViewById(R.id.txt4);
        txt6 = findViewById(R.id.txt6);
        txt8 = findViewById(R.id.txt8);
        txt10 = findViewById(R.id.txt10);
        txt12 = findViewById(R.id.txt12);
        txt14 = findViewById(R.id.txt14);
        txt16 = findViewById(R.id.txt16);
        txt18 = findViewById(R.id.txt18);
        txt20 = findViewById(R.id.txt20);
        txt22 = findViewById(R.id.txt22);
        txt24 = findViewById(R.id.txt24);

        mymainlayout = findViewById(R.id.mymainlayout);

        // A bonded device is unbonded, and any other state starts bonding. A null
        // Helper.bluetooth_device makes the tap do nothing, and the label changes only when
        // mPairReceiver sees the bond broadcast.
        pairDeviceCard.setOnClickListener(view -> {
            if (Helper.bluetooth_device == null) return;
            if (Helper.bluetooth_device.getBondState() == BluetoothDevice.BOND_BONDED) {
                unpairDevice(Helper.bluetooth_device);
                Snackbar.make(mymainlayout, "Effect May Take Time, Please Wait", Snackbar.LENGTH_LONG).show();
            } else {
                pairDevice(Helper.bluetooth_device);
                Snackbar.make(mymainlayout, "Effect May Take Time, Please Wait", Snackbar.LENGTH_LONG).show();

            }
        });
        // Passes Helper.selected_device_bTDevice to the next screen, not mDevice.
        findDeviceCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openUnlockPopup(Helper.selected_device_bTDevice);
            }
        });
        this.mDevice = Helper.selected_device_bTDevice;
        // getLastDiscovered is formatted as epoch milliseconds, because SimpleDateFormat.format
        // accepts a Long as a Number.
        this.firstTimestamp = this.timestampFormat.format(this.mDevice.getLastDiscovered());
        this.firstRssi = String.valueOf(this.mDevice.getRssi());
        this.deviceNameText.setText(this.mDevice.getName());
        this.scanRowIcon.setImageResource(MainScan.getTypeIcon(this.mDevice.getDeviceClass()));
        if (this.mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            this.pairStatusText.setText("Paired");
        } else {
            this.pairStatusText.setText("Pair Now");
        }
        // These fields come from the selected device before mDevice is replaced below.
        this.txt2.setText(this.mDevice.getName());
        this.txt4.setText(this.mDevice.getMac());
        this.txt6.setText(this.mDevice.getBluetoothDeviceClassName());
        this.txt8.setText(this.mDevice.getBluetoothDeviceMajorClassName());
        this.txt10.setText(this.mDevice.getBluetoothDeviceMajorClassName());
        this.txt12.setText(this.mDevice.getBluetoothDeviceBondState());
        // Rebuilds mDevice from intent extras. A missing "rssi" extra defaults to Short.MIN_VALUE,
        // the same value onScanFinished treats as no reading.
        this.mDevice = new BluetoothDeviceCustom(getIntent().getStringExtra("name"), getIntent().getStringExtra("mac"), getIntent().getIntExtra("rssi", Short.MIN_VALUE), getIntent().getIntExtra("type", 0));
        displayDevice(this.mDevice);
        // Stays null when configuring the scan fails, so setWatchMac below is not reached normally
        BluetoothManager watchManager = null;
        // In find mode classic scanning is turned off and LE turned on, otherwise the reverse. An
        // LE device also gets a 1000 pause between LE cycles and a 3000 discovery deadline.
        if (Helper.isFindMode) {
            try {
                if (this.mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    this.bluetoothManager.setScanningClassic(false);
                } else if (this.mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    this.bluetoothManager.setScanningLE(true);
                    this.bluetoothManager.setPauseLECycle(1000);
                    this.bluetoothManager.setDiscoveryDeadline(3000);
                } else {
                    this.bluetoothManager.setScanningClassic(false);
                    this.bluetoothManager.setScanningLE(true);
                }
                watchManager = this.bluetoothManager;
            } catch (Exception e) {
            }
        } else {
            if (this.mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                this.bluetoothManager.setScanningClassic(true);
            } else if (this.mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                this.bluetoothManager.setScanningLE(false);
                this.bluetoothManager.setPauseLECycle(1000);
                this.bluetoothManager.setDiscoveryDeadline(3000);
            } else {
                this.bluetoothManager.setScanningClassic(true);
                this.bluetoothManager.setScanningLE(false);
            }
            watchManager = this.bluetoothManager;
        }
        watchManager.setWatchMac(this.mDevice.getMac());
        // Registered for the whole life of the activity, so the label follows bond changes started
        // from this screen or from elsewhere.
        registerReceiver(mPairReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    /**
     * The flags set here override the per-type choices from onCreate: only isFindMode decides
     * classic versus LE, and paired devices are left out. Any exception is swallowed, so a failed
     * scan start leaves the readings unchanged.
     */
    public void onResume() {
        try {
            super.onResume();
            if (Helper.isFindMode) {
                this.bluetoothManager.onResume(this);
                this.bluetoothManager.setScanningClassic(false);
                this.bluetoothManager.setScanningLE(true);
                this.bluetoothManager.setScanningPaired(false);
                this.bluetoothManager.startScan();
            } else {
                this.bluetoothManager.onResume(this);
                this.bluetoothManager.setScanningClassic(true);
                this.bluetoothManager.setScanningLE(false);
                this.bluetoothManager.setScanningPaired(false);
                this.bluetoothManager.startScan();
            }
            device_details_activity = this;
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Stops scanning and detaches the manager while the screen is hidden; onResume starts both
     * again.
     */
    public void onPause() {
        super.onPause();
        this.bluetoothManager.stopScan();
        this.bluetoothManager.onPause(this);
    }

    public void onDestroy() {
        unregisterReceiver(this.mPairReceiver);
        super.onDestroy();
    }

    /**
     * Scan results count only while Bluetooth and location are both on; if either is off the
     * activity finishes with RESULT_FIRST_USER, the same code bluetoothOff returns.
     */
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> deviceList) {
        if (this.bluetoothManager.isBluetoothEnabled() && this.bluetoothManager.isLocationEnabled(this)) {
            // indexOf relies on BluetoothDeviceCustom.equals to match a scanned entry to mDevice.
            int indexOfMatchingDevice = deviceList.indexOf(this.mDevice);
            // A matching entry whose RSSI is Short.MIN_VALUE is skipped, so the previous reading
            // stays on screen.
            if (indexOfMatchingDevice > -1 && deviceList.get(indexOfMatchingDevice).getRssi() != Short.MIN_VALUE) {
                this.mDevice = deviceList.get(indexOfMatchingDevice);
                displayDevice(this.mDevice);
                return;
            }
            return;
        }
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /**
     * Writes both the combined rssi_info block and the separate txt14–txt22 fields; only the
     * current values change from one call to the next.
     */
    private void displayDevice(BluetoothDeviceCustom device) {
        this.mDevice = device;
        ((TextView) findViewById(R.id.rssi_info)).setText("\nFirst Timestamp: " + this.firstTimestamp + "\n\nFirst RSSI: " + this.firstRssi + "\n\nCurrent Timestamp: " + this.timestampFormat.format(device.getLastDiscovered()) + "\n\nCurrent RSSI: " + device.getRssiString() + "\n\nDevice Range: " + device.getRange() + "\n");
        this.txt14.setText(this.firstTimestamp);
        this.txt16.setText(this.firstRssi);
        this.txt18.setText(this.timestampFormat.format(this.mDevice.getLastDiscovered()));
        this.txt20.setText(device.getRssiString());
        this.txt22.setText(device.getRange());
    }

    public void bluetoothOn() {
    }

    /**
     * Stops scanning and detaches the manager before finishing with RESULT_FIRST_USER.
     */
    public void bluetoothOff() {
        this.bluetoothManager.stopScan();
        this.bluetoothManager.onPause(this);
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /**
     * Stores the device in the static field, then launches the next screen at once.
     */
    public static void openUnlockPopup(BluetoothDeviceCustom bDevice) {
        device = bDevice;
         unlockAndRefresh();
    }

    /**
     * Sets both unlock flags, then starts FindDeviceActivity with mac, name, rssi and type extras,
     * the same keys this activity reads in onCreate.
     */
    public static void unlockAndRefresh() {
        AppConstants.unlocked = true;
        Helper.deviceUnlocked = true;
        device_details_activity.startActivity(new Intent(device_details_activity, FindDeviceActivity.class).putExtra("mac", device.getMac()).putExtra("name", device.getName()).putExtra("rssi", device.getRssi()).putExtra("type", device.getType()));
    }

    private final BroadcastReceiver mPairReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress().equals(mDevice.getMac())) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);

                // Only bonding→bonded fills in the details, and bonded→none resets the label; other
                // transitions, such as bonding→none, leave the text as it is. Only the displayed
                // device's bond changes reach this code.
                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    pairStatusText.setText("Paired");
                    deviceInfoText.setText("\nDevice Name: " + mDevice.getName() + "\n\nDevice address: " + mDevice.getMac() + "\n\nDevice class: " + mDevice.getBluetoothDeviceClassName() + "\n\nMajor class: " + mDevice.getBluetoothDeviceMajorClassName() + "\n\nService: " + mDevice.getBluetoothDeviceMajorClassName() + "\n\nBonding State: " + mDevice.getBluetoothDeviceBondState() + "\n");
                    String services;
                    if (mDevice.getBluetoothDeviceKnownSupportedServices().isEmpty()) {
                        services = getApplicationContext().getString(R.string.no_known_services);
                    } else {
                        // Joins the services with ", " using their toString, so two services A and
                        // B give "A, B"; an empty set shows no_known_services instead.
                        StringBuilder b = new StringBuilder();
                        for (BluetoothService service : mDevice.getBluetoothDeviceKnownSupportedServices()) {
                            if (b.length() > 0) {
                                b.append(", ");
                            }
                            b.append(service);
                        }
                        services = b.toString();
                    }
                    scanRecordInfoText.setText(services);
                    txt24.setText(services);
                    return;
                }
                if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    pairStatusText.setText("Pair Now");
                }
            }
        }
    };

    /**
     * createBond is called by reflection with no arguments; any failure is printed and swallowed,
     * so the snackbar appears either way.
     */
    private void pairDevice(BluetoothDevice device) {
        try {
            device.getClass().getMethod("createBond").invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeBond is not part of the public BluetoothDevice API, so it is looked up by reflection;
     * failures are printed and ignored.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
