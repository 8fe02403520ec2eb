/*
 * Stand-in for the Bluetooth LE library of package cn.com.heaton.blelibrary, which the registry
 * does not serve: told when a link is ready for writes and notifications.
 */
package cn.com.heaton.blelibrary.ble.callback;

public interface BleConnectCallback<T> {

    /** The device is connected, its service found and its notifications enabled. */
    void onReady(T device);
}
