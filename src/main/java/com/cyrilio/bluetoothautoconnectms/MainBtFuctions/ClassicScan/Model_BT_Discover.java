package com.cyrilio.bluetoothautoconnectms.MainBtFuctions.ClassicScan;

/**
 * Name and address of one device in a list.
 */
public class Model_BT_Discover {
    private final String name;
    private final String address;

    public Model_BT_Discover(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
