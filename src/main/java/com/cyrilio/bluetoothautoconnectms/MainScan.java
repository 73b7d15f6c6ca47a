/*
 * Scans for nearby Bluetooth devices and shows the results in two lists, one for classic devices
 * and one for Bluetooth Low Energy devices, with two buttons that switch which list is visible.
 * Scanning starts in onResume and on bluetoothOn, and stops in onPause and on bluetoothOff. Each
 * onScanFinished result is split by device type and passed to the matching adapter. The activity
 * instance, both adapters and the chosen device are kept in static fields, so the static methods
 * can open DeviceDetailsActivity without an instance reference. That means onCreate must have run
 * before DeviceDetailProcess, openUnlockPopup or unlockAndRefresh is called.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.Animation.MyBounceInterpolator;
import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothManager;
import com.cyrilio.bluetoothautoconnectms.MyAdapter.BluetoothScanAdapter;
import com.cyrilio.bluetoothautoconnectms.MyAdapter.Bt_Scan_Adapter;

import java.util.ArrayList;

/**
 * The manager reports results through onScanFinished and state changes through bluetoothOn and
 * bluetoothOff; this activity is passed to the manager's onResume and onPause.
 */
public class MainScan extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {

    private static String DEVICE_DETAILS_SCREEN = "device_details_screen";
    private static String BACK = "back";
    /**
     * Set in onCreate and again in every onResume, so after a recreate it points to the live
     * instance; the static methods use it as the Context for intents and for finish.
     */
    public static Activity classic_search_activity;
    /**
     * Both adapters are assigned in onCreate; unlockAndRefresh dereferences them, so it cannot run
     * before an instance has been created.
     */
    private static BluetoothScanAdapter scanAdapter_C;
    private static Bt_Scan_Adapter scanAdapter_LE;
    /**
     * Written by openUnlockPopup and read by unlockAndRefresh, so it must be set before
     * unlockAndRefresh runs on its own.
     */
    private static BluetoothDeviceCustom device;
    /**
     * Records the last navigation: BACK on a back press, DEVICE_DETAILS_SCREEN before the details
     * screen opens on the unlocked path.
     */
    private static String action_name = BACK;
    RecyclerView leRecycler;
    RecyclerView classicRecycler;
    TextView refresh;
    ImageView rel_back;
    /**
     * Both lists are reused and cleared at the start of each onScanFinished, so each scan result
     * fully replaces the previous contents.
     */
    ArrayList<BluetoothDeviceCustom> classicDevices = new ArrayList<>();
    ArrayList<BluetoothDeviceCustom> leDevices = new ArrayList<>();
    RelativeLayout normal_search;
    RelativeLayout low_search;
    /**
     * Per-instance rather than static, so a recreate gets a fresh manager and onCreate clears its
     * device list.
     */
    private BluetoothManager bluetoothManager_C = new BluetoothManager();

    private static void BackScreen() {
        classic_search_activity.finish();
        AppConstants.overridePendingTransitionExit(classic_search_activity);
    }

    /**
     * Both branches end in DeviceDetailsActivity. While locked, the path goes through
     * openUnlockPopup, which unlocks and uses Helper.selected_device_bTDevice. Once unlocked, the
     * screen is built from Helper's separate selected_device_* fields.
     */
    public static void DeviceDetailProcess() {
        Helper.isFindMode = false;
        if (!AppConstants.unlocked) {
            openUnlockPopup(Helper.selected_device_bTDevice);
        } else {
            action_name = DEVICE_DETAILS_SCREEN;
            DeviceDetailsScreen();
        }
    }

    /**
     * Builds the details intent from Helper's static selection fields (mac, name, rssi, type),
     * which the caller must fill first.
     */
    private static void DeviceDetailsScreen() {
        Intent detailsIntent = new Intent(classic_search_activity, DeviceDetailsActivity.class);
        detailsIntent.putExtra("mac", Helper.selected_device_Mac);
        detailsIntent.putExtra("name", Helper.selected_device_name);
        detailsIntent.putExtra("rssi", Helper.selected_device_Rssi);
        detailsIntent.putExtra("type", Helper.selected_device_Type);
        classic_search_activity.startActivity(detailsIntent);
    }

    /**
     * Requests classic and LE discovery but not the paired list. These are the same flags onResume
     * sets.
     */
    private void Start_SCAN_Classic(BluetoothManager bluetoothManager) {
        bluetoothManager.setScanningClassic(true);
        bluetoothManager.setScanningLE(true);
        bluetoothManager.setScanningPaired(false);
        bluetoothManager.startScan();
    }

    public static void openUnlockPopup(BluetoothDeviceCustom device) {
        MainScan.device = device;
        unlockAndRefresh();
    }

    /**
     * Sets the global unlocked flag before both adapters rebind every row, so the rebinding reads
     * the new value. It then opens details for the stored device, using the same four extras as
     * DeviceDetailsScreen.
     */
    public static void unlockAndRefresh() {
        AppConstants.unlocked = true;
        scanAdapter_C.notifyDataSetChanged();
        scanAdapter_LE.notifyDataSetChanged();

        Intent detailsIntent = new Intent(classic_search_activity, DeviceDetailsActivity.class);
        detailsIntent.putExtra("mac", device.getMac());
        detailsIntent.putExtra("name", device.getName());
        detailsIntent.putExtra("rssi", device.getRssi());
        detailsIntent.putExtra("type", device.getType());
        classic_search_activity.startActivity(detailsIntent);
    }

    @Override
    public void bluetoothOff() {
        // Scanning stops before the manager is paused. RESULT_FIRST_USER is the same code
        // onScanFinished returns when Bluetooth or location is off.
        bluetoothManager_C.stopScan();
        bluetoothManager_C.onPause(this);
        StopLottieAnimation();
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /**
     * Resumes the manager, then restarts scanning with the same flags as onResume.
     */
    @Override
    public void bluetoothOn() {
        bluetoothManager_C.onResume(this);
        Start_SCAN_Classic(bluetoothManager_C);
        StartLottieAnimation();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity. BackScreen then finishes through the static
        // reference and applies the exit transition.
        super.onBackPressed();
        action_name = BACK;
        BackScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_search);

        // Assigned before any listener or static method can use it.
        classic_search_activity = this;

        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // recreate rebuilds the activity: onCreate creates new adapters and clears the
                // manager's devices, and onResume starts a new scan.
                recreate();
            }
        });

        rel_back = findViewById(R.id.bckbtn);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        normal_search = findViewById(R.id.normal_search);
        low_search = findViewById(R.id.low_search);

        // A single animation instance is shared by both toggle buttons.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
        myAnim.setInterpolator(interpolator);

        normal_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(myAnim);
                // The bounce starts at once and the list swap follows 300 ms later. The recyclers
                // are assigned further down in onCreate, which finishes before any click is
                // handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leRecycler.setVisibility(View.INVISIBLE);
                        classicRecycler.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        });
        // Mirror of the classic toggle: only the LE list stays visible.
        low_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(myAnim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leRecycler.setVisibility(View.VISIBLE);
                        classicRecycler.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            }
        });

        classicRecycler = findViewById(R.id.recycler);
        classicRecycler.setLayoutManager(new LinearLayoutManager(this));
        classicRecycler.setHasFixedSize(true);

        leRecycler = findViewById(R.id.le_recycler);
        leRecycler.setLayoutManager(new LinearLayoutManager(this));
        leRecycler.setHasFixedSize(true);

        scanAdapter_C = new BluetoothScanAdapter(this);
        classicRecycler.setAdapter(scanAdapter_C);

        scanAdapter_LE = new Bt_Scan_Adapter(this);
        leRecycler.setAdapter(scanAdapter_LE);

        // Clears any devices the manager holds, so the first result shown comes from this screen's
        // own scan.
        this.bluetoothManager_C.clearDevices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning stops before the manager is paused, in the same order as bluetoothOff.
        this.bluetoothManager_C.stopScan();
        this.bluetoothManager_C.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception while resuming or starting the scan is caught and ignored. In that case
        // the screen stays open with no scan running.
        try {
            this.bluetoothManager_C.onResume(this);
            this.bluetoothManager_C.setScanningClassic(true);
            this.bluetoothManager_C.setScanningLE(true);
            this.bluetoothManager_C.setScanningPaired(false);
            this.bluetoothManager_C.startScan();
            classic_search_activity = this;
        } catch (Exception e) {

        }
    }

    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> scannedDevices) {
        // Closes the screen with RESULT_FIRST_USER instead of showing lists while Bluetooth or
        // location is off.
        if (!this.bluetoothManager_C.isBluetoothEnabled() || !this.bluetoothManager_C.isLocationEnabled(this)) {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        // Example: three scanned devices, one reporting is_LE_Device, leave one in leDevices and
        // two in classicDevices.
        classicDevices.clear();
        leDevices.clear();
        for (int i = 0; i < scannedDevices.size(); i++) {
            BluetoothDeviceCustom device = scannedDevices.get(i);
            if (device.is_LE_Device()) {
                leDevices.add(device);
            } else {
                classicDevices.add(device);
            }
        }
        // The adapters receive the activity's own list objects, which the next scan clears and
        // refills.
        scanAdapter_C.update(classicDevices);
        scanAdapter_LE.update(leDevices);
    }

    private void StartLottieAnimation() {
    }

    private void StopLottieAnimation() {
    }

    /**
     * Maps a BluetoothClass major class to a drawable; for example, AUDIO_VIDEO returns
     * ic_audio_device. UNCATEGORIZED and any unlisted value return the uncategorized icon.
     */
    public static int getTypeIcon(int major_class) {
        switch (major_class) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return R.drawable.ic_audio_device;
            case BluetoothClass.Device.Major.COMPUTER:
                return R.drawable.ic_computer;
            case BluetoothClass.Device.Major.HEALTH:
                return R.drawable.ic_health_device;
            case BluetoothClass.Device.Major.IMAGING:
                return R.drawable.ic_imaging_device;
            case BluetoothClass.Device.Major.NETWORKING:
                return R.drawable.ic_networking_device;
            case BluetoothClass.Device.Major.PERIPHERAL:
                return R.drawable.ic_peripheral_device;
            case BluetoothClass.Device.Major.PHONE:
                return R.drawable.ic_phone;
            case BluetoothClass.Device.Major.TOY:
                return R.drawable.ic_toy_device;
            case BluetoothClass.Device.Major.WEARABLE:
                return R.drawable.ic_wearable_device;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            default:
                return R.drawable.ic_uncategorized_device;
        }
    }

    /**
     * Label counterpart of getTypeIcon; PHONE returns "Phone", and UNCATEGORIZED or any unlisted
     * value returns "Uncategorized".
     */
    public static String getTypeName(int major_class) {
        switch (major_class) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return "Audio";
            case BluetoothClass.Device.Major.COMPUTER:
                return "Computer";
            case BluetoothClass.Device.Major.HEALTH:
                return "Health/Fitness";
            case BluetoothClass.Device.Major.IMAGING:
                return "Imaging";
            case BluetoothClass.Device.Major.NETWORKING:
                return "Networking";
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "Peripheral";
            case BluetoothClass.Device.Major.PHONE:
                return "Phone";
            case BluetoothClass.Device.Major.TOY:
                return "Toy";
            case BluetoothClass.Device.Major.WEARABLE:
                return "Wearable Watch";
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                return "Uncategorized";
            default:
                return "Uncategorized";
        }
    }
}
