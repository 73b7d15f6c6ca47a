package com.cyrilio.bluetoothautoconnectms.App_helpers;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.cyrilio.bluetoothautoconnectms.MainScan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One device as last seen by a scan, or as rebuilt by a screen from its intent extras. Two devices
 * are equal when their MACs are, so a screen finds its device in a scan list with indexOf.
 */
public class BluetoothDeviceCustom {
    private final String name;
    private final String mac;
    /**
     * Short.MIN_VALUE when there is no reading.
     */
    private final int rssi;
    private final int type;
    private final BluetoothClass bluetoothClass;
    private final BluetoothDevice device;
    private final long lastDiscovered = System.currentTimeMillis();

    /**
     * A sighting; le tells that the LE scanner made it, which decides the type when the device
     * reports none.
     */
    public BluetoothDeviceCustom(BluetoothDevice device, String name, int rssi, BluetoothClass bluetoothClass, boolean le) {
        this.device = device;
        this.name = name != null ? name : device.getName();
        this.mac = device.getAddress();
        this.rssi = rssi;
        this.bluetoothClass = bluetoothClass != null ? bluetoothClass : device.getBluetoothClass();
        int reported = device.getType();
        if (reported != BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
            this.type = reported;
        } else {
            this.type = le ? BluetoothDevice.DEVICE_TYPE_LE : BluetoothDevice.DEVICE_TYPE_CLASSIC;
        }
    }

    public BluetoothDeviceCustom(String name, String mac, int rssi, int type) {
        this.device = null;
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.type = type;
        this.bluetoothClass = null;
    }

    public String getName() {
        return name == null || name.isEmpty() ? "Unknown Device" : name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public int getType() {
        return type;
    }

    public boolean is_LE_Device() {
        return type == BluetoothDevice.DEVICE_TYPE_LE;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /**
     * Epoch milliseconds of the sighting.
     */
    public long getLastDiscovered() {
        return lastDiscovered;
    }

    /**
     * The major class (BluetoothClass.Device.Major), UNCATEGORIZED when the device gave none.
     */
    public int getDeviceClass() {
        return bluetoothClass != null ? bluetoothClass.getMajorDeviceClass() : BluetoothClass.Device.Major.UNCATEGORIZED;
    }

    /**
     * Read from the platform device, so it follows bonding done after the sighting.
     */
    public int getBondState() {
        return device != null ? device.getBondState() : BluetoothDevice.BOND_NONE;
    }

    public String getRssiString() {
        return rssi == Short.MIN_VALUE ? "Unknown" : rssi + " dBm";
    }

    /**
     * Distance in whole metres (at least 1) from the log-distance path loss model, with -59 dBm
     * at 1 m and a path loss exponent of 2: -65 dBm gives "2m", -73 dBm "5m".
     */
    public String getRange() {
        if (rssi == Short.MIN_VALUE) return "Unknown";
        return Math.max(1, Math.round(Math.pow(10, (-59 - rssi) / 20.0))) + "m";
    }

    /**
     * The name of the full device class constant, such as "Audio Video Headphones"; the major class
     * name when no constant matches.
     */
    public String getBluetoothDeviceClassName() {
        if (bluetoothClass != null) {
            for (Field field : BluetoothClass.Device.class.getFields()) {
                try {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
                            && !field.getName().equals("BITMASK") && field.getInt(null) == bluetoothClass.getDeviceClass()) {
                        return readable(field.getName());
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return getBluetoothDeviceMajorClassName();
    }

    public String getBluetoothDeviceMajorClassName() {
        return MainScan.getTypeName(getDeviceClass());
    }

    public String getBluetoothDeviceBondState() {
        switch (getBondState()) {
            case BluetoothDevice.BOND_BONDED:
                return "Paired";
            case BluetoothDevice.BOND_BONDING:
                return "Pairing";
            default:
                return "Not Paired";
        }
    }

    public ArrayList<BluetoothService> getBluetoothDeviceKnownSupportedServices() {
        ArrayList<BluetoothService> services = new ArrayList<>();
        for (BluetoothService service : BluetoothService.values()) {
            if (bluetoothClass != null && bluetoothClass.hasService(service.getService())) {
                services.add(service);
            }
        }
        return services;
    }

    private static String readable(String constant) {
        StringBuilder words = new StringBuilder();
        for (String word : constant.split("_")) {
            if (words.length() > 0) words.append(' ');
            words.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
        }
        return words.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothDeviceCustom && ((BluetoothDeviceCustom) o).mac != null
                && ((BluetoothDeviceCustom) o).mac.equals(mac);
    }

    @Override
    public int hashCode() {
        return mac != null ? mac.hashCode() : 0;
    }
}
