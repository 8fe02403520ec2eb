/*
 * Stand-in for the Bluetooth LE library of package cn.com.heaton.blelibrary, which the registry
 * does not serve: scanning, linking, writing and notifications for one GATT service, handed on to
 * android.bluetooth. Only the members the app calls.
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotiftCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;

/**
 * One instance for the app. {@link #init} hands over the context and the UUIDs of the service, of
 * the characteristic written to and of the one that notifies; links are kept per device address.
 */
public class Ble<T extends BleDevice> {

    private static final String TAG = "Ble";
    /** The client configuration descriptor that switches a characteristic's notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Ble<BleDevice> INSTANCE = new Ble<>();

    private Context context;
    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID notifyUuid;
    private ScanCallback scanCallback;
    private final ConcurrentHashMap<String, Link> links = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) INSTANCE;
    }

    /** Sets the context and the service's UUIDs, forgetting any earlier scan and links. */
    public void init(Context context, UUID service, UUID writeCharacteristic, UUID notifyCharacteristic) {
        this.context = context.getApplicationContext();
        serviceUuid = service;
        writeUuid = writeCharacteristic;
        notifyUuid = notifyCharacteristic;
        scanCallback = null;
        links.clear();
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Starts an LE scan; each device found is reported once. */
    public void startScan(final BleScanCallback<T> callback) {
        stopScan();
        final Set<String> found = new HashSet<>();
        scanCallback = new ScanCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onScanResult(int callbackType, ScanResult result) {
                if (found.add(result.getDevice().getAddress())) {
                    callback.onLeScan((T) new BleDevice(result.getDevice().getAddress(), result.getDevice().getName()));
                }
            }
        };
        adapter().getBluetoothLeScanner().startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    /** Connects, dropping any earlier link to the device; the callback hears when the link is ready. */
    public void connect(T device, BleConnectCallback<T> callback) {
        disconnect(device);
        Link link = new Link(device, callback);
        links.put(device.getBleAddress(), link);
        adapter().getRemoteDevice(device.getBleAddress()).connectGatt(context, false, link);
    }

    /** Writes the bytes to the write characteristic; false when the write could not be issued. */
    public boolean write(T device, byte[] data, BleWriteCallback<T> callback) {
        Link link = links.get(device.getBleAddress());
        if (link == null || link.write == null) {
            return false;
        }
        link.writeCallback = callback;
        link.write.setValue(data);
        return link.gatt.writeCharacteristic(link.write);
    }

    /** Hands the device's notifications to this callback from now on, instead of any earlier one. */
    public void startNotify(T device, BleNotiftCallback<T> callback) {
        Link link = links.get(device.getBleAddress());
        if (link != null) {
            link.notifyCallback = callback;
        }
    }

    public void disconnect(T device) {
        Link link = links.remove(device.getBleAddress());
        if (link != null && link.gatt != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
    }

    /** One device's link: the GATT callbacks and what they found. */
    private class Link extends BluetoothGattCallback {
        final T device;
        final BleConnectCallback<T> connectCallback;
        volatile BluetoothGatt gatt;
        volatile BluetoothGattCharacteristic write;
        volatile BleWriteCallback<T> writeCallback;
        volatile BleNotiftCallback<T> notifyCallback;

        Link(T device, BleConnectCallback<T> connectCallback) {
            this.device = device;
            this.connectCallback = connectCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                this.gatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                links.remove(device.getBleAddress(), this);
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            if (service == null) {
                Log.e(TAG, "service " + serviceUuid + " not found on " + device.getBleAddress());
                return;
            }
            write = service.getCharacteristic(writeUuid);
            BluetoothGattCharacteristic notify = service.getCharacteristic(notifyUuid);
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            connectCallback.onReady(device);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback<T> callback = writeCallback;
            if (status == BluetoothGatt.GATT_SUCCESS && callback != null) {
                callback.onWriteSuccess(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleNotiftCallback<T> callback = notifyCallback;
            if (callback != null) {
                callback.onChanged(device, characteristic);
            }
        }
    }
}
