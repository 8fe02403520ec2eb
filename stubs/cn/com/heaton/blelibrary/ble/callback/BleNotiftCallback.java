/*
 * Stand-in for the Bluetooth LE library of package cn.com.heaton.blelibrary, which the registry
 * does not serve: receives the device's notifications.
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public interface BleNotiftCallback<T> {

    /** A notification arrived; its bytes are the characteristic's value. */
    void onChanged(T device, BluetoothGattCharacteristic characteristic);
}
