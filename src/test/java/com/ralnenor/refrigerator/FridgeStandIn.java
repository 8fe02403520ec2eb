package com.ralnenor.refrigerator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleDevice;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the fridge, a device this machine lacks, through Robolectric's Bluetooth shadows: it
 * advertises under a name and address, offers the QPP service and answers each frame the app
 * writes as ../shared/protocol.md says. The public fields are its state, set by the test (raw
 * bytes; temperatures are degrees C + 50; a single-zone unit uses the left-hand ones).
 */
public class FridgeStandIn {

    /**
     * These must match the UUIDs App passes to Ble, or the app finds no service.
     */
    public static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");
    /**
     * Standard client characteristic configuration descriptor. Writing it switches notifications
     * on.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String address;
    /** 0, 1, 2: two-zone; anything else: single-zone. */
    public int type;
    public int addressHigh;
    public int addressLow;
    /** Communication code, status-reply bytes 5-7 as one 24-bit number. */
    public int code;
    public int currentRight = 55;
    public int currentLeft = 55;
    public int setRight = 50;
    public int setLeft = 50;
    public int highVoltage = 13;
    public int lowVoltage = 12;
    /** Status byte: 0x28 is normal speed, on, C, low battery protection. */
    public int status = 0x28;
    public int settings;
    /** History samples {left raw, right raw, volts}, answered five to a packet (whole packets only). */
    public final List<int[]> samples = new ArrayList<>();
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    public FridgeStandIn(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    /** Switches Bluetooth on and advertises; call before the app starts scanning. */
    public FridgeStandIn advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is off, the search screen asks to switch it on instead of scanning.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Every GATT connection to this address gets a fresh Link.
        shadowOf(device).setGattConnectionInterceptor(gatt -> new Link(gatt));
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // The result carries no scan record; -60 is the reported signal strength.
        scanner.addScanResult(new ScanResult(device, null, -60, 0));
        return this;
    }

    /**
     * Links the app's Ble to this fridge as the search screen does, for a screen opened straight
     * with the returned device as its "device" extra. Call after advertise().
     */
    public BleDevice connect() {
        BleDevice device = new BleDevice(address, name);
        // The ready callback does nothing. Idling the main looper runs the connection Link posts.
        Ble.<BleDevice>getInstance().connect(device, d -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private byte[] statusReply() {
        // Same layout as the reply SearchActivity expects: 19 bytes, with 0x0A in byte 8. Each
        // (byte) cast keeps the low 8 bits, so code 0x01AB0F gives 01, AB, 0F.
        byte[] r = {0x5A, 0x33, (byte) type, (byte) addressHigh, (byte) addressLow, (byte) (code >> 16),
                (byte) (code >> 8), (byte) code, 0x0A, (byte) currentRight, (byte) currentLeft, (byte) setRight,
                (byte) setLeft, (byte) highVoltage, (byte) lowVoltage, (byte) status, (byte) settings, 0, 0};
        // Byte 17 is the low byte of the sum of bytes 0-16, because byte addition wraps. A sum of
        // 0x1A3 leaves 0xA3. Byte 18 stays 0.
        for (int i = 0; i < 17; i++) {
            r[17] += r[i];
        }
        return r;
    }

    /** One connection: offers the service, then sits between the app's GATT callback and the shadow. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify =
                new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

        /**
         * The service and the notification permission must be in place before the connection is
         * reported, so the app's discovery finds them.
         */
        Link(BluetoothGatt gatt) {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            // Takes the app's callback before installing this one, so every event can still reach
            // the app.
            app = shadow.getGattCallback();
            shadow.setGattCallback(this);
            // Posted rather than called, so the connection is reported only after the app's
            // connect call has returned.
            new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int result) {
            // The app hears that its write completed before any reply is sent.
            app.onCharacteristicWrite(gatt, characteristic, result);
            // Cloned so later writes to the characteristic cannot change the recorded frame.
            byte[] frame = characteristic.getValue().clone();
            received.add(frame);
            // Byte 8 is the command: 0x0A status query, 0x0B control, 0x0C history.
            if (frame[8] == 0x0A) {
                send(gatt, statusReply());
            } else if (frame[8] == 0x0B) {
                // Takes the set temperatures and status from the control frame; nothing is sent
                // back.
                setRight = frame[11] & 0xff;
                setLeft = frame[12] & 0xff;
                status = frame[15] & 0xff;
            } else if (frame[8] == 0x0C) {
                // Only whole groups of five are sent. For example, 12 samples give two packets,
                // and the last two samples are never sent.
                for (int p = 0; p + 5 <= samples.size(); p += 5) {
                    byte[] packet = new byte[20];
                    for (int i = 0; i < 5; i++) {
                        int[] sample = samples.get(p + i);
                        // Each sample takes four bytes, with the fourth left 0. Five samples fill
                        // the 20-byte packet.
                        packet[4 * i] = (byte) sample[0];
                        packet[4 * i + 1] = (byte) sample[1];
                        packet[4 * i + 2] = (byte) sample[2];
                    }
                    send(gatt, packet);
                }
            }
        }

        private void send(BluetoothGatt gatt, byte[] bytes) {
            notify.setValue(bytes);
            // Calls the app's callback directly on the current thread, so the reply arrives inside
            // the write callback.
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
