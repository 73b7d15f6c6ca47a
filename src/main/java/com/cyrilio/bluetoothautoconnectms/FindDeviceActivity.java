/*
 * Shows one selected Bluetooth device and keeps its signal strength and range updated while the
 * screen is visible. onCreate fills the header from Helper.selected_device_bTDevice. It then
 * rebuilds mDevice from the launching intent's extras and sets the BluetoothManager to watch that
 * MAC. onResume starts a scan and onPause stops it. Each finished scan arrives in onScanFinished,
 * which finds mDevice in the results and redraws through displayDevice. A bond-state receiver is
 * registered in onCreate and unregistered in onDestroy, and it toasts pairing and unpairing.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.animation.Animator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothManager;

import java.util.ArrayList;

public class FindDeviceActivity extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {
    /**
     * Static handle to the latest instance, reassigned in onCreate and onResume; as a static field
     * it stays set after the activity finishes until another instance overwrites it.
     */
    public static Activity find_device_activity;
    RelativeLayout rootLayout;
    RelativeLayout foundbtn;
    TextView foundtxt;
    LottieAnimationView foundedanim;
    TextView deviceNameText;
    TextView rangeText;

    RelativeLayout backButton;
    ImageView deviceIcon;
    ProgressBar progressBar;
    /**
     * Created with the activity and set up in onCreate; scanning only begins when onResume calls
     * startScan.
     */
    public BluetoothManager bluetoothManager = new BluetoothManager();
    /**
     * The device being watched; onCreate assigns it twice, and displayDevice replaces it again on
     * each matching scan result.
     */
    private BluetoothDeviceCustom mDevice;

    /**
     * Only two transitions raise a toast: BONDING to BONDED, and BONDED to NONE. A missing extra
     * reads as BluetoothDevice.ERROR and matches neither, and a failed attempt (BONDING to NONE)
     * stays silent.
     */
    private final BroadcastReceiver mPairReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.ERROR);
                final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                        BluetoothDevice.ERROR);

                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    LibToast.oktoast(FindDeviceActivity.this, "Device Successfully Paired!");
                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    LibToast.oktoast(FindDeviceActivity.this, "Device Successfully Unpaired!");
                }
            }
        }
    };

    // The shorter the range, the more steps are returned
    public static Integer[] GetRangeArray(String range) {
        // A null range throws NullPointerException from the String switch. Example: "3m" yields
        // {0,1,2,3}, four entries, while any unlisted text such as "6m" yields the single entry
        // {0}.
        switch (range) {
            case "1m":
                return new Integer[]{0, 1, 2, 3, 4, 5,};
            case "2m":
                return new Integer[]{0, 1, 2, 3, 4};
            case "3m":
                return new Integer[]{0, 1, 2, 3};
            case "4m":
                return new Integer[]{0, 1, 2};
            case "5m":
                return new Integer[]{0, 1};
            default:
                return new Integer[]{0};
        }
    }

    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(FindDeviceActivity.this);
        setContentView(R.layout.activity_find_device);

        find_device_activity = FindDeviceActivity.this;
        foundbtn = findViewById(R.id.foundbtn);
        foundtxt = findViewById(R.id.foundtxt);
        foundedanim = findViewById(R.id.foundedanim);
        // Each click attaches a fresh listener. When the Lottie animation ends, the view scales to
        // 0 and fades out over 1000 ms, and nothing in this class restores it.
        foundbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foundtxt.setText("Congrats");
                foundedanim.playAnimation();
                foundedanim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        foundedanim.animate().scaleX(0).scaleY(0).alpha(0).setDuration(1000).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        backButton = findViewById(R.id.rel_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        deviceNameText = findViewById(R.id.device_info_name);
        rangeText = findViewById(R.id.txt_meter);
        deviceIcon = findViewById(R.id.scan_row_img_icon);

        // Helper.selected_device_bTDevice must be set before launch because getName is called on
        // it directly. The header text comes from that object, while mDevice is replaced just
        // below by a device built from the intent.
        mDevice = Helper.selected_device_bTDevice;
        deviceNameText.setText(mDevice.getName());
        rangeText.setText(mDevice.getRange());
        deviceIcon.setImageResource(MainScan.getTypeIcon(mDevice.getDeviceClass()));

        // rssi falls back to Short.MIN_VALUE when the extra is absent. onScanFinished treats that
        // same value as no reading.
        mDevice = new BluetoothDeviceCustom(
                getIntent().getStringExtra("name"),
                getIntent().getStringExtra("mac"),
                getIntent().getIntExtra("rssi", Short.MIN_VALUE),
                getIntent().getIntExtra("type", 0));

        // Writes the intent's RSSI, which is Short.MIN_VALUE when no rssi extra was sent, and
        // overwrites the rangeText value set from the Helper device above.
        displayDevice(mDevice);
        // The classic and LE flags chosen here are set again from Helper.isFindMode in onResume
        // before startScan, which overrides them. A missing type extra gives 0, which matches
        // neither CLASSIC nor LE and takes the else branch.
        if (Helper.isFindMode) {
            try {

                if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    bluetoothManager.setScanningClassic(false);
                } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    bluetoothManager.setScanningLE(true);
                    bluetoothManager.setPauseLECycle(1000);
                    bluetoothManager.setDiscoveryDeadline(3000);
                } else {
                    bluetoothManager.setScanningClassic(false);
                    bluetoothManager.setScanningLE(true);
                }
                bluetoothManager.setWatchMac(mDevice.getMac());
            } catch (Exception ex) {

            }
        } else {

            if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                bluetoothManager.setScanningClassic(true);
            } else if (mDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                bluetoothManager.setScanningLE(false);
                bluetoothManager.setPauseLECycle(1000);
                bluetoothManager.setDiscoveryDeadline(3000);
            } else {
                bluetoothManager.setScanningClassic(true);
                bluetoothManager.setScanningLE(false);
            }
            bluetoothManager.setWatchMac(mDevice.getMac());
        }

        // Registered last, and paired with unregisterReceiver in onDestroy.
        registerReceiver(mPairReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches attach the listeners through onResume(this) before setting flags. Find
        // mode scans LE only, otherwise classic only, and paired devices are never included.
        if (Helper.isFindMode) {
            bluetoothManager.onResume(this);
            bluetoothManager.setScanningClassic(false);
            bluetoothManager.setScanningLE(true);
        } else {
            bluetoothManager.onResume(this);
            bluetoothManager.setScanningClassic(true);
            bluetoothManager.setScanningLE(false);
        }
        bluetoothManager.setScanningPaired(false);
        bluetoothManager.startScan();
        // Takes back the static handle in case another instance replaced it while this one was
        // paused.
        find_device_activity = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume in reverse order: scanning stops first, then the manager's onPause hook
        // runs with this activity.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mPairReceiver);
        super.onDestroy();
    }

    /**
     * Replaces mDevice, so the next indexOf lookup compares against the newest result, and shows
     * its RSSI and range.
     */
    private void displayDevice(BluetoothDeviceCustom device) {
        mDevice = device;
        TextView rssiText = findViewById(R.id.txt_strength);
        rssiText.setText(String.valueOf(device.getRssi()));
        rangeText.setText(device.getRange());
    }

    // Bluetooth listeners
    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> scanResults) {
        // If Bluetooth or location has been switched off, the results are ignored and the screen
        // closes with RESULT_FIRST_USER.
        if (!bluetoothManager.isBluetoothEnabled() || !bluetoothManager.isLocationEnabled(this)) {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        // Finds the watched device through BluetoothDeviceCustom's equals. A Short.MIN_VALUE
        // reading is skipped, so the last valid strength stays on screen.
        int i = scanResults.indexOf(mDevice);
        // Example: results [A, X], where X equals mDevice and reports -60, give i = 1, so -60 is
        // shown and X becomes mDevice. If X reports Short.MIN_VALUE, the screen stays unchanged.
        if (i > -1 && scanResults.get(i).getRssi() != Short.MIN_VALUE) displayDevice(scanResults.get(i));
    }

    @Override
    public void bluetoothOn() {
    }

    @Override
    public void bluetoothOff() {
        // Same teardown as onPause, then the screen closes with RESULT_FIRST_USER, the result
        // onScanFinished also uses when a radio is off.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
        setResult(RESULT_FIRST_USER);
        finish();
    }
}
