/*
 * Stand-in for the Bluetooth LE library of package cn.com.heaton.blelibrary, which the registry
 * does not serve: a found device, by address and advertised name.
 */
package cn.com.heaton.blelibrary.ble;

import java.io.Serializable;

/**
 * A device found by a scan. Serializable, since the screens hand it on as the "device" extra;
 * the link itself stays in {@link Ble}, keyed by the address.
 */
public class BleDevice implements Serializable {

    private final String address;
    private final String name;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getBleAddress() {
        return address;
    }

    public String getBleName() {
        return name;
    }
}
