/*
 * Stand-in for the Bluetooth LE library of package cn.com.heaton.blelibrary, which the registry
 * does not serve: told when a write has gone through.
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public interface BleWriteCallback<T> {

    void onWriteSuccess(BluetoothGattCharacteristic characteristic);
}
