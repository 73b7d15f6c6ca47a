/*
 * Application subclass used as shared state for the whole process: its static fields carry the
 * selected device and mode flags between activities. FindDeviceActivity reads
 * selected_device_bTDevice and isFindMode. FindMyDeviceActivity reads the selected_device fields,
 * sets isFindMode and clears pendingRefresh. The values last only as long as the process does.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Application;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;

public class Helper extends Application {
    public static BluetoothDevice bluetooth_device;
    public static String selected_device_name = "";
    public static String selected_device_Mac;
    /**
     * Starts as the computer major class until a selection assigns it.
     */
    public static int selected_device_class = BluetoothClass.Device.Major.COMPUTER;
    public static int selected_device_Rssi;
    public static int selected_device_Type;

    public static BluetoothDeviceCustom selected_device_bTDevice;
    public static boolean is_paired = false;

    public static String help_message =
            "This app will help you find your lost Bluetooth Devices like Handset, Headphone etc..\n\n" +
                    "Follow these guidelines to find your's:\n" +
                    "\t\n\t- Turn off Bluetooth on other devices that you don't look for\n" +
                    "\t\n\t- Allow Bluetooth and Location permissions\n" +
                    "\t\n\t- Turn on Bluetooth and Location\n" +
                    "\t\n\t- Click Scan button to start scanning\n" +
                    "\t\n\t- Click on the device that you think it's yours\n" +
                    "\t\n\t- Walk slowly until you find your device\n\n" +
                    "\nRemember that you can't locate turned off devices & some devices that are already paired with some other device.";
    /**
     * When true, FindDeviceActivity scans LE only; when false, it scans classic only.
     * FindMyDeviceActivity.FindDeviceProcess sets it to true.
     */
    static boolean isFindMode = false;
    /**
     * Set with AppConstants.unlocked by DeviceDetailsActivity.unlockAndRefresh.
     */
    static boolean deviceUnlocked = false;
    /**
     * Cleared before each launch of FindDeviceActivity from FindMyDeviceActivity.
     */
    static boolean pendingRefresh = false;


}
