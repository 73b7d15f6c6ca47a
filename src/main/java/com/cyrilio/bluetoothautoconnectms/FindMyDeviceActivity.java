/*
 * Lists nearby Bluetooth devices found by classic, LE and paired scans, and hands a chosen device
 * to FindDeviceActivity. Scanning runs between onResume and onPause, and each finished scan is
 * pushed into the Bt_Scanning adapter. The static launch methods depend on find_my_device_activity
 * and scanAdapter, both set in onCreate, so they must only run after it. FindDeviceProcess turns
 * on Helper.isFindMode. It then launches the detail screen either from Helper's selected_device
 * fields or, through openUnlockPopup, from a BluetoothDeviceCustom after setting
 * AppConstants.unlocked.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothManager;
import com.cyrilio.bluetoothautoconnectms.MyAdapter.Bt_Scanning;

import java.util.ArrayList;

public class FindMyDeviceActivity extends AppCompatActivity implements BluetoothManager.BluetoothScanListener, BluetoothManager.BluetoothStateListener {

    /**
     * The Context used by the static launch methods for startActivity; set in onCreate and again
     * in onResume.
     */
    public static Activity find_my_device_activity;
    RelativeLayout backButton;
    RelativeLayout rootLayout;
    /**
     * Static so that unlockAndRefresh can call notifyDataSetChanged without an instance; each
     * onCreate replaces it.
     */
    private static Bt_Scanning scanAdapter;
    private BluetoothManager bluetoothManager;

    private static String BACK = "back";
    private static String FIND_DEVICE_SCREEN = "find_device_screen";

    /**
     * Set to BACK on a back press and to FIND_DEVICE_SCREEN when the unlocked path opens the
     * detail screen.
     */
    private static String actionName = BACK;

    /**
     * Stored by openUnlockPopup; unlockAndRefresh reads its MAC, name, RSSI and type for the
     * intent extras, so it must be set before that call.
     */
    private static BluetoothDeviceCustom device;

    public FindMyDeviceActivity() {
        bluetoothManager = new BluetoothManager();
    }


    //Activity Listeners
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(FindMyDeviceActivity.this);
        setContentView(R.layout.activity_find_all_device);
        find_my_device_activity = this;
        backButton =  findViewById(R.id.rel_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RecyclerView scanRecyclerView = findViewById(R.id.recycler);
        scanRecyclerView.setLayoutManager(new LinearLayoutManager(FindMyDeviceActivity.this));
        scanRecyclerView.setHasFixedSize(true);
        scanAdapter = new Bt_Scanning(FindMyDeviceActivity.this);
        scanRecyclerView.setAdapter(scanAdapter);
        // Clears whatever devices the manager holds before the first scan, which starts in
        // onResume.
        bluetoothManager.clearDevices();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        actionName = BACK;
        BackScreen();
    }

    /**
     * Static, so it finishes whichever instance find_my_device_activity points to at that moment.
     */
    private static void BackScreen() {
        find_my_device_activity.finish();
        AppConstants.overridePendingTransitionExit(find_my_device_activity);
    }

    public static void FindDeviceProcess() {
        // Find mode is switched on for both paths, which makes FindDeviceActivity scan LE only.
        Helper.isFindMode = true;
        // The unlocked path takes its extras from Helper's selected_device_Mac, name, Rssi and
        // Type. The other path builds them from Helper.selected_device_bTDevice, so the two paths
        // read different Helper fields.
        if (AppConstants.unlocked) {
            actionName = FIND_DEVICE_SCREEN;
            FindDeviceScreen();
        } else openUnlockPopup(Helper.selected_device_bTDevice);
    }

    private static void FindDeviceScreen() {
        Helper.pendingRefresh = false;
        // Sends the four extras that FindDeviceActivity reads in onCreate; pendingRefresh is
        // cleared before the launch.
        find_my_device_activity.startActivity(new Intent(find_my_device_activity, FindDeviceActivity.class)
                .putExtra("mac", Helper.selected_device_Mac)
                .putExtra("name", Helper.selected_device_name)
                .putExtra("rssi", Helper.selected_device_Rssi)
                .putExtra("type", Helper.selected_device_Type));
    }

    @Override
    public void onPause() {
        super.onPause();
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Listeners are attached before any flag is set and before startScan. All three scan
            // kinds are on here, unlike in FindDeviceActivity.
            bluetoothManager.onResume(this);
            bluetoothManager.setScanningClassic(true);
            bluetoothManager.setScanningLE(true);
            bluetoothManager.setScanningPaired(true);
            bluetoothManager.startScan();
            find_my_device_activity = this;
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the same flags as onResume but does not reattach listeners; bluetoothOn calls the
     * manager's onResume before this.
     */
    private void Start_B_SCAN(BluetoothManager bluetoothManager) {
        bluetoothManager.setScanningClassic(true);
        bluetoothManager.setScanningLE(true);
        bluetoothManager.setScanningPaired(true);
        bluetoothManager.startScan();
    }

    // Bluetooth listeners
    @Override
    public void onScanFinished(ArrayList<BluetoothDeviceCustom> scanResults) {
        if (!bluetoothManager.isBluetoothEnabled() || !bluetoothManager.isLocationEnabled(this)) {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }

        // Hands the whole result list to the adapter on each finished scan.
        scanAdapter.update(scanResults);
    }

    @Override
    public void bluetoothOn() {
        // When Bluetooth comes back on, this reattaches the listeners and restarts a full scan
        // without waiting for onResume.
        bluetoothManager.onResume(this);
        Start_B_SCAN(bluetoothManager);
        StartLottieAnimation();
    }

    @Override
    public void bluetoothOff() {
        // Stops scanning and runs the manager's onPause hook, then closes with RESULT_FIRST_USER,
        // as onScanFinished does when a radio is off.
        bluetoothManager.stopScan();
        bluetoothManager.onPause(this);
        StopLottieAnimation();
        setResult(RESULT_FIRST_USER);
        finish();
    }

    private void StartLottieAnimation() {
    }

    private void StopLottieAnimation() {
    }


    /**
     * Compares only against major device class constants, and any other value falls through to the
     * uncategorized icon. Example: BluetoothClass.Device.Major.PHONE returns R.drawable.ic_phone.
     */
    public static int getTypeIcon(int deviceClass) {
        switch (deviceClass) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return R.drawable.ic_audio_device;
            case BluetoothClass.Device.Major.COMPUTER:
                return R.drawable.ic_computer;
            case BluetoothClass.Device.Major.IMAGING:
                return R.drawable.ic_imaging_device;
            case BluetoothClass.Device.Major.PERIPHERAL:
                return R.drawable.ic_peripheral_device;
            case BluetoothClass.Device.Major.TOY:
                return R.drawable.ic_toy_device;
            case BluetoothClass.Device.Major.WEARABLE:
                return R.drawable.ic_wearable_device;
            case BluetoothClass.Device.Major.PHONE:
                return R.drawable.ic_phone;
            case BluetoothClass.Device.Major.HEALTH:
                return R.drawable.ic_health_device;
            case BluetoothClass.Device.Major.NETWORKING:
                return R.drawable.ic_networking_device;
        }
        return R.drawable.ic_uncategorized_device;
    }

    /**
     * Has the same nine cases as getTypeIcon, so an icon and its label match for every input.
     * Unmatched values give "Uncategorized".
     */
    public static String getTypeName(int deviceClass) {
        switch (deviceClass) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return "Audio";
            case BluetoothClass.Device.Major.COMPUTER:
                return "Computer";
            case BluetoothClass.Device.Major.IMAGING:
                return "Imaging";
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "Peripheral";
            case BluetoothClass.Device.Major.TOY:
                return "Toy";
            case BluetoothClass.Device.Major.WEARABLE:
                return "Wearable Watch";
            case BluetoothClass.Device.Major.PHONE:
                return "Phone";
            case BluetoothClass.Device.Major.HEALTH:
                return "Health/Fitness";
            case BluetoothClass.Device.Major.NETWORKING:
                return "Networking";
        }
        return "Uncategorized";
    }

    /**
     * Stores the device in the static field and then calls unlockAndRefresh directly, which reads
     * it. No dialog is created in this method.
     */
    public static void openUnlockPopup(BluetoothDeviceCustom device) {
        FindMyDeviceActivity.device = device;
        Helper.pendingRefresh = false;
        unlockAndRefresh();
    }

    public static void unlockAndRefresh() {
        // Once set, later FindDeviceProcess calls take the direct path. This call then refreshes
        // the list and launches FindDeviceActivity with the stored device's extras.
        AppConstants.unlocked = true;
        scanAdapter.notifyDataSetChanged();
        Helper.pendingRefresh = false;
        find_my_device_activity.startActivity(new Intent(find_my_device_activity, FindDeviceActivity.class)
                .putExtra("mac", device.getMac())
                .putExtra("name", device.getName())
                .putExtra("rssi", device.getRssi())
                .putExtra("type", device.getType()));
    }

}
