/*
 * Stand-in for the Bluetooth LE library of package cn.com.heaton.blelibrary, which the registry
 * does not serve: receives the devices a scan finds.
 */
package cn.com.heaton.blelibrary.ble.callback;

public interface BleScanCallback<T> {

    /** Called once per device and scan. */
    void onLeScan(T device);
}
