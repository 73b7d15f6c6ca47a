/*
 * Each constant pairs one BluetoothClass.Service bit with the label that BluetoothDeviceCustom
 * shows for a device. getBluetoothDeviceKnownSupportedServices walks values() in declaration
 * order, so a device's service list follows this order: AUDIO before TELEPHONY gives "[Audio,
 * Telephony]", and RENDER before AUDIO gives "Rendering, Audio".
 */
package com.cyrilio.bluetoothautoconnectms.App_helpers;

import android.bluetooth.BluetoothClass;

/**
 * A service that a device's Bluetooth class can advertise. toString gives its readable name.
 */
public enum BluetoothService {
    /**
     * Reordering these constants reorders every service list built from them.
     */
    LIMITED_DISCOVERABILITY(BluetoothClass.Service.LIMITED_DISCOVERABILITY, "Limited Discoverability"),
    POSITIONING(BluetoothClass.Service.POSITIONING, "Positioning"),
    NETWORKING(BluetoothClass.Service.NETWORKING, "Networking"),
    RENDER(BluetoothClass.Service.RENDER, "Rendering"),
    CAPTURE(BluetoothClass.Service.CAPTURE, "Capturing"),
    OBJECT_TRANSFER(BluetoothClass.Service.OBJECT_TRANSFER, "Object Transfer"),
    AUDIO(BluetoothClass.Service.AUDIO, "Audio"),
    TELEPHONY(BluetoothClass.Service.TELEPHONY, "Telephony"),
    INFORMATION(BluetoothClass.Service.INFORMATION, "Information");

    private final int service;
    private final String name;

    BluetoothService(int service, String name) {
        this.service = service;
        this.name = name;
    }

    /**
     * The bit passed to BluetoothClass.hasService when a device's class is checked for this
     * service.
     */
    public int getService() {
        return service;
    }

    /**
     * Lists of these constants print their labels, as in "[Audio, Telephony]".
     */
    @Override
    public String toString() {
        return name;
    }
}
